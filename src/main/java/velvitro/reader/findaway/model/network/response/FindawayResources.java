/*
 * Top-level Gson model of a book's resources response, combining the checkout details, the nested
 * audiobook metadata and the loan id used to find the matching library book.
 */
package velvitro.reader.findaway.model.network.response;

import com.google.gson.annotations.SerializedName;

public class FindawayResources {

    @SerializedName("checkout")
    public CheckoutInfo checkout;

    @SerializedName("audiobook")
    private AudiobookContainer audiobook;

    @SerializedName("otk_loan_id")
    public int otkLoanId;

    public AudiobookInfo getAudiobook() {
        return audiobook.audiobook;
    }

    public String getNubeplayerUrl(){
        return checkout.nubeplayerUrl;
    }
}
