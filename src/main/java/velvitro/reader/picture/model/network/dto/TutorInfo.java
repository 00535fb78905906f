/*
 * Gson-mapped record for a tutor, with id, host id, user id and mail read from the matching JSON
 * keys; of these, only the tutor mail can be read or changed from code.
 */
package velvitro.reader.picture.model.network.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TutorInfo {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("hostId")
    private Integer hostId;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("tutorMail")
    private String tutorMail;

    public String getTutorMail() {
        return tutorMail;
    }

    public void setTutorMail(String tutorMail) {
        this.tutorMail = tutorMail;
    }

}
