/*
 * Holds the answers to one question as a single element of the JSON body for the send call. The
 * answer list is serialized under the key response.
 */
package velvitro.reader.onboarding.model.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuestionResponse {
    @SerializedName("questionId")
    int questionId;
    @SerializedName("response")
    ArrayList<String> responses;

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public ArrayList<String> getResponses() {
        // Creates the list on first access so callers can add to it without a null check.
        if (responses == null) {
            responses = new ArrayList<>();
        }
        return responses;
    }

    public void setResponses(ArrayList<String> responses) {
        this.responses = responses;
    }
}
