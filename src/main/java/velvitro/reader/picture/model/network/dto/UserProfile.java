/*
 * Holds a user's profile for Gson mapping, with each field tied to the JSON key it reads and
 * writes. parse builds one by serializing a LoginResponse to JSON and reading that JSON back as a
 * UserProfile, so keys with equal names carry over and the rest are dropped. Callers then read or
 * change values through the accessors. The password pair, tutor flag, session, picture URL and
 * customer have setters only, so other code sees them only through serialization. Fields sit in
 * two blocks around the accessors; Gson maps them by name, not by position.
 */
package velvitro.reader.picture.model.network.dto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import velvitro.reader.logIn.model.network.dto.LoginResponse;

public class UserProfile {
    @Expose
    @SerializedName("centre")
    private String centre;
    @Expose
    @SerializedName("department")
    private String department;
    @Expose
    @SerializedName("course")
    private String course;
    @Expose
    @SerializedName("trainingCycle")
    private String trainingCycle;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("position")
    private String position;
    //pass info
    @Expose
    @SerializedName("currentPassword")
    private String currentPassword;
    @Expose
    @SerializedName("newPassword")
    private String newPassword;
    /**
     * Primitive flags stay false when the JSON lacks their key, because Gson keeps the value the
     * object was constructed with.
     */
    @Expose
    @SerializedName("tutorsFilled")
    private boolean tutorsFilled;
    @Expose
    @SerializedName("showRecommendations")
    private boolean showRecommendations;

    /**
     * Starts at 0L and keeps that value when the source JSON has no lastLogin key, since Gson
     * creates the object through the no-argument constructor, which runs this initializer.
     */
    @Expose
    @SerializedName("lastLogin")
    private long lastLogin = 0L;

    /*****************************************************
     * Parse from login response
     *****************************************************/
    public static UserProfile parse(LoginResponse loginResponse) {
        // A plain Gson instance does not filter on @Expose, so every non-transient field of
        // LoginResponse is written out. Every key matching a field here is read back, and keys
        // with no matching field are skipped.
        Gson gson = new Gson();
        UserProfile user;
        try {
            // Round-trip through JSON; falls back to an empty profile on parse errors.
            user = gson.fromJson(gson.toJson(loginResponse), UserProfile.class);
        } catch (JsonParseException ignore) {
            // A failed round trip returns an all-default profile instead of throwing. A null
            // loginResponse is written as the JSON literal null, and Gson reads that back as a
            // null result rather than an object.
            user = new UserProfile();
        }
        return user;
    }

    /*****************************************************
     * GET / SET
     *****************************************************/
    public void setTutorsFilled(boolean tutorsFilled) {
        this.tutorsFilled = tutorsFilled;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTrainingCycle() {
        return trainingCycle;
    }

    public void setTrainingCycle(String trainingCycle) {
        this.trainingCycle = trainingCycle;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public String getCentre() {
        return centre;
    }

    public void setCentre(String centre) {
        this.centre = centre;
    }

    public String getCourseGroup() {
        return courseGroup;
    }

    public void setCourseGroup(String courseGroup) {
        this.courseGroup = courseGroup;
    }

    public String getCountryOrigin() {
        return countryOrigin;
    }

    public void setCountryOrigin(String countryOrigin) {
        this.countryOrigin = countryOrigin;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    @SerializedName("addressType")
    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    @SerializedName("contactPerson")
    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A null locale is returned as an empty string, so callers can compare or concatenate it
     * directly; the other String getters return null as is.
     */
    public String getLocale() {
        return locale == null ? "" : locale;
    }

    /**
     * Session, picture URL and customer can be set but have no getters in this class.
     */
    public void setSession(String session) {
        this.session = session;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * Second field block. Gson rejects a class that declares the same serialized name twice, so
     * every key here must differ from those in the first block, as it does now.
     */
    @Expose
    @SerializedName("role")
    private String role;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("externalId")
    private String externalId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("birthDate")
    private String birthDate;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("zipCode")
    private String zipCode;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("locale")
    private String locale;
    @Expose
    @SerializedName("session")
    private String session;
    @Expose
    @SerializedName("profilePictureUrl")
    private String profilePictureUrl;
    @Expose
    @SerializedName("observations")
    private String observations;
    @Expose
    @SerializedName("autoAcceptHolds")
    private boolean autoAcceptHolds;
    @Expose
    @SerializedName("termsAccepted")
    private boolean termsAccepted;
    @Expose
    @SerializedName("customer")
    private String customer;
    @Expose
    @SerializedName("fax")
    private String fax;
    @Expose
    @SerializedName("contactPerson")
    private String contactPerson;
    @Expose
    @SerializedName("addressType")
    private String addressType;
    @Expose
    @SerializedName("countryOrigin")
    private String countryOrigin;
    @Expose
    @SerializedName("courseGroup")
    private String courseGroup;
    @Expose
    @SerializedName("academicYear")
    private String academicYear;



    public boolean isAutoAcceptHolds() {
        return autoAcceptHolds;
    }

    public boolean isShowRecommendations() {
        return showRecommendations;
    }

    public String getRole() {
        return role;
    }

    /**
     * Prints only the identity fields id, email, name, customer and externalId; passwords, session
     * and address data stay out of the string.
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", email = " + email + ", name = " + name + ", customer = " + customer + ", externalId = " + externalId + "]";
    }
}
