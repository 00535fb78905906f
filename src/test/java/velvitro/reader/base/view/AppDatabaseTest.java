package velvitro.reader.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.library.model.network.dto.Loan;
import velvitro.reader.library.model.storage.Book2;

/**
 * Opens the Room database as the app does (App.getDatabase(), AppDatabase.getInstance with its
 * migrations) and round-trips a loan, built from the server's loan JSON, through the loan DAO.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void loanRoundTripsThroughTheLoanDao() {
        Loan loan = new Gson().fromJson("{\"id\":\"loan-db-1\",\"recordId\":\"rec-77\","
                + "\"downloadUrl\":\"http://127.0.0.1/d?id=1\",\"startTime\":1700000000000,"
                + "\"endTime\":1701000000000,\"renewable\":true,\"renewed\":false,\"returnable\":true,"
                + "\"formats\":[\"EPUB\",\"PDF\"],\"issueDate\":\"20240105\",\"resourceType\":\"EBOOK\","
                + "\"title\":\"A Title\",\"author\":\"An Author\",\"cover\":\"http://127.0.0.1/c.jpg\"}",
                Loan.class);
        Book2 saved = new Book2(loan);
        saved.setPending(true);

        App.getDatabase().getLoanDao().insert(saved);
        Book2 read = App.getDatabase().getLoanDao().findById("loan-db-1");

        assertNotNull(read);
        assertEquals("rec-77", read.getBaseId());
        assertEquals(1700000000000L, read.getTimestamp());
        assertEquals(1701000000000L, read.getSortIndex());
        assertEquals("EBOOK_EPUB_PDF", read.getFullId());
        assertEquals("http://127.0.0.1/d?id=1", read.getUrl());
        assertTrue(read.isAvailable());
        assertFalse(read.isSample());
        assertTrue(read.isBookmarked());
        assertEquals("rec-77_20240105", read.getCompositeId());
        assertEquals("A Title", read.getAuthor());
        assertEquals("An Author", read.getPublisher());
        assertEquals("http://127.0.0.1/c.jpg", read.getLanguage());
        assertTrue(read.isPending());
    }
}
