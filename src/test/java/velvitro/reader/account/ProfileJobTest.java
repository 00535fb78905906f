/*
 * Drives the account screen, reached from the More menu after a login, through five tasks. The
 * first covers the virtual card, a password change, and a profile save after that change, followed
 * by a login with the new password. The second edits the phone field and checks that the value is
 * stored. The third picks a gallery photo, crops it with UCrop, uploads it and then deletes it,
 * and the fourth cancels the crop of a camera photo. The fifth logs in as a school patron, who is
 * asked for a tutor. photoRequest and choose work the photo menu through the list of the newest
 * showing AlertDialog, and serverPicture reads the uploaded picture back from the stub server.
 */
package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.JobSession.lastDialogMessage;
import static velvitro.reader.JobSession.logIn;
import static velvitro.reader.JobSession.openFromMore;
import static velvitro.reader.JobSession.settle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.logOut.view.LogOutViewFragment;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.picture.view.PictureAppCompatActivity;
import velvitro.reader.userData.view.TutorsDialogFragment;
import velvitro.reader.utils.AppDirectories;
import velvitro.reader.utils.AppPreferences;

/** Job 7: the account screen: the virtual card, the password, the user's data and photo; the tutors of a school's patron. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void theVirtualCardShowsAndANewPasswordLogsIn() throws Exception {
        ActivityController<MainActivity> main = logIn("2000001", "reader1");
        // A library with no favicon: the app's logo shows in its place.
        ClientLibrary library = AppPreferences.getInstance().getClientLibrary();
        // An empty favicon is stored, so the account screen has to show the app's logo in the
        // user-image view.
        library.favicon = "";
        AppPreferences.getInstance().setClientLibrary(library);
        Fragment account = openFromMore(main, R.id.account);
        assertNotNull(((ImageView) account.getView().findViewById(R.id.app_logo).findViewById(R.id.user_image)).getDrawable());
        account.getView().findViewById(R.id.btnVirtualCard).performClick();
        settle();
        // The card shows the login id that was just used.
        assertEquals("ID: 2000001", ((TextView) account.getView().findViewById(R.id.lb_user_id)).getText().toString());
        assertNotNull(((ImageView) account.getView().findViewById(R.id.bar_code_image_container)).getDrawable());

        account.getView().findViewById(R.id.btnPassword).performClick();
        settle();
        ((EditText) account.getView().findViewById(R.id.edit_old_password)).setText("reader1");
        ((EditText) account.getView().findViewById(R.id.edit_new_password)).setText("Reader1new");
        ((EditText) account.getView().findViewById(R.id.edit_confirm_new_password)).setText("Reader1new");
        account.getView().findViewById(R.id.btnSaveData).performClick();
        settle();
        assertEquals(account.getString(R.string.USER_DATA_SUCCESS_MESSAGE), lastDialogMessage());

        // The profile can still be edited after the password changed.
        ShadowDialog.reset();
        // Shown dialogs were reset just above, so the success message checked below can only come
        // from this profile save and not from the earlier password change.
        shadowOf(account.requireActivity()).clickMenuItem(R.id.edit_user);
        settle();
        account.getView().findViewById(R.id.btnSaveData).performClick();
        settle();
        assertEquals(account.getString(R.string.USER_DATA_SUCCESS_MESSAGE), lastDialogMessage());

        // Clearing the preferences drops the stored login, so the next login has to use the
        // password that was just saved.
        AppPreferences.getInstance().clear();
        logIn("2000001", "Reader1new");
    }

    @Test
    public void editedDataIsSavedByTheLibrary() throws Exception {
        Fragment account = openAccount();
        shadowOf(account.requireActivity()).clickMenuItem(R.id.edit_user);
        settle();
        RecyclerView fields = account.getView().findViewById(R.id.rvField);
        EditText phone = null;
        // The phone field is found by its hint rather than its position. Only laid-out rows are
        // searched, so if it is not among them phone stays null and the assertion below fails.
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextInputLayout input = fields.getChildAt(i).findViewById(R.id.text_input);
            if (account.getString(R.string.STRING_USER_TELEFONO).equals(String.valueOf(input.getHint()))) {
                phone = fields.getChildAt(i).findViewById(R.id.edit_input);
            }
        }
        assertNotNull(phone);
        // Focus is given before the text is set and removed after it, the same sequence a typed
        // edit produces.
        phone.requestFocus();
        phone.setText("0299990000");
        phone.clearFocus();
        account.getView().findViewById(R.id.btnSaveData).performClick();
        settle();

        assertEquals(account.getString(R.string.USER_DATA_SUCCESS_MESSAGE), lastDialogMessage());
        // The saved number must also appear in the stored patron response.
        assertEquals("0299990000", AppPreferences.getInstance().getPatronsResponse().getPhone());
    }

    @Test
    public void aPickedPhotoIsCroppedAndUploadedThenDeleted() throws Exception {
        Fragment account = openAccount();
        MainActivity main = (MainActivity) account.requireActivity();
        // Row 0 of the photo menu is the gallery.
        Intent pictureRequest = photoRequest(account, 0);
        PictureAppCompatActivity picture = Robolectric.buildActivity(PictureAppCompatActivity.class, pictureRequest).setup().get();
        Intent gallery = shadowOf(picture).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // The gallery answers with its own content address.
        Uri photo = Uri.parse("content://media/external/images/media/42");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64 by 48 PNG gives the crop step an image it can decode.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        // The content resolver serves the PNG bytes for the gallery's address.
        shadowOf(picture.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picture).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // Receiving the gallery result makes the photo screen start the crop activity next.
        Intent cropRequest = shadowOf(picture).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        // The crop activity's own result code and intent are passed back to the photo screen
        // unchanged.
        shadowOf(picture).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picture).getResultCode());
        // The photo screen's OK is delivered to main as the result of its request, with no data,
        // and the upload follows from that.
        shadowOf(main).receiveResult(pictureRequest, Activity.RESULT_OK, null);
        settle();

        byte[] sent = Files.readAllBytes(AppDirectories.getMySelfPictureFile().toPath());
        // The uploaded picture must match the local self-picture file byte for byte.
        assertTrue(Arrays.equals(sent, serverPicture()));
        assertTrue(AppPreferences.getInstance().getProfileUser(), AppPreferences.getInstance().getProfileUser().contains("/files/picture/1001.png"));

        account.getView().findViewById(R.id.user_photo).performClick();
        settle();
        // Row 2 of the photo menu deletes the picture.
        choose(2);
        assertEquals("", AppPreferences.getInstance().getProfileUser());
        // After the delete, the server no longer returns the uploaded bytes.
        assertFalse(Arrays.equals(sent, serverPicture()));
    }

    @Test
    public void aCameraPhotoWhoseCropIsCancelledDoesNotBecomeThePicture() throws Exception {
        PictureAppCompatActivity picture = Robolectric.buildActivity(PictureAppCompatActivity.class,
                photoRequest(openAccount(), 1)).setup().get();
        // The camera writes its photo to the address it is given, a file in the app's pictures folder.
        Intent camera = shadowOf(picture).getNextStartedActivity();
        // The camera's target address is read from the request's EXTRA_OUTPUT.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = {1, 2, 3};
        // Only the last path segment of that address is kept, and the file is placed under the
        // app's pictures folder.
        File shot = new File(AppDirectories.getPicturesDir(), output.getLastPathSegment());
        // The folder, which the app makes when it first starts on a device.
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), photo);
        // The camera returns OK with no data, so the photo can only be read from the file written
        // above.
        shadowOf(picture).receiveResult(camera, Activity.RESULT_OK, null);
        // The activity started after the camera result is the crop, and it is cancelled.
        shadowOf(picture).receiveResult(shadowOf(picture).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picture).getResultCode());
        // The self-picture file must not hold the three camera bytes.
        assertFalse(Arrays.equals(photo, Files.readAllBytes(AppDirectories.getMySelfPictureFile().toPath())));
    }

    @Test
    public void aSchoolPatronIsAskedForATutorWhoIsSaved() throws Exception {
        // The dialog is a process-wide singleton that may still hang on an earlier test's activity.
        ReflectionHelpers.setStaticField(TutorsDialogFragment.class, "instance", null);
        // Patron 2000002 is the school patron, and the tutors dialog appears as part of the login.
        MainActivity main = logIn("2000002", "reader2").get();
        // The dialog is looked up by the tag equal to its class name.
        DialogFragment tutors = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(TutorsDialogFragment.class.getName());
        assertNotNull(tutors);
        Dialog dialog = tutors.getDialog();
        ((EditText) dialog.findViewById(R.id.tutorEmail)).setText("parent@example.org");
        dialog.findViewById(R.id.btnConfirm).performClick();
        settle();

        assertFalse(dialog.isShowing());
        // The confirmed address must be stored as the first tutor's mail.
        assertEquals("parent@example.org", AppPreferences.getInstance().getPatronsTutors()[0].getTutorMail());
    }

    /** Opens the photo menu of the account's edit page and taps that row; returns the photo screen's request. */
    private static Intent photoRequest(Fragment account, int row) throws InterruptedException {
        // Opens the edit page from the menu, taps the photo, and chooses the given row. It returns
        // the next intent that main started, which is the photo screen's request.
        MainActivity main = (MainActivity) account.requireActivity();
        shadowOf(main).clickMenuItem(R.id.edit_user);
        settle();
        account.getView().findViewById(R.id.user_photo).performClick();
        settle();
        choose(row);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps a row of the photo menu (gallery, camera, delete). */
    private static void choose(int row) throws InterruptedException {
        // Searches from the newest shown dialog to the oldest and uses the first one that is still
        // showing, is an AlertDialog and has a list. If none qualifies, it fails with "no photo
        // menu".
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog
                    && ((AlertDialog) shown.get(i)).getListView() != null) {
                ListView rows = ((AlertDialog) shown.get(i)).getListView();
                // performItemClick needs a row view, so one is built from the adapter for that
                // position.
                rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
                settle();
                return;
            }
        }
        throw new AssertionError("no photo menu");
    }

    private static byte[] serverPicture() throws Exception {
        // Reads the patron's picture back from the stub server at port 18080.
        return new URL("http://127.0.0.1:18080/files/picture/1001.png").openStream().readAllBytes();
    }

    private static Fragment openAccount() throws InterruptedException {
        // The fragment's own text is the failure message if the account screen is not a
        // LogOutViewFragment.
        Fragment account = openFromMore(logIn("2000001", "reader1"), R.id.account);
        assertTrue(String.valueOf(account), account instanceof LogOutViewFragment);
        return account;
    }
}
