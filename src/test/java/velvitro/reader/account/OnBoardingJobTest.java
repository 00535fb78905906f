package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.account.AccountSteps.serverText;
import static velvitro.reader.JobSession.logIn;
import static velvitro.reader.JobSession.settle;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.onboarding.view.OnBoardingActivity;
import velvitro.reader.utils.AppPreferences;

/** Job 8: after a first login the interests questionnaire opens; the answers go to the library. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingJobTest {

    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void theAnswersAreSentAndTheQuestionnaireCloses() throws Exception {
        OnBoardingActivity onBoarding = openOnBoarding();
        String greeting = ((TextView) onBoarding.findViewById(R.id.tvUser)).getText().toString();
        assertTrue(greeting, greeting.contains(AppPreferences.getInstance().getUserName()));

        onBoarding.findViewById(R.id.btStart).performClick();
        settle();
        for (int page = 0; page < 2; page++) {
            RecyclerView answers = onBoarding.getSupportFragmentManager().findFragmentByTag("f" + page)
                    .getView().findViewById(R.id.rvResponses);
            answers.getChildAt(0).performClick();
            onBoarding.findViewById(R.id.tvContinue).performClick();
            settle();
        }
        onBoarding.findViewById(R.id.btSave).performClick();
        settle();

        assertTrue(onBoarding.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(onBoarding).getResultCode());
        assertEquals("[{\"questionId\":1.0,\"response\":[\"1-0\"]},{\"questionId\":2.0,\"response\":[\"2-0\"]}]",
                serverText("/files/interests/1001"));
    }

    @Test
    public void skippingForGoodIsSentAndCloses() throws Exception {
        OnBoardingActivity onBoarding = openOnBoarding();
        onBoarding.findViewById(R.id.tvNotShowEver).performClick();
        settle();

        assertTrue(onBoarding.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(onBoarding).getResultCode());
        assertEquals("\"skipped\"", serverText("/files/interests/1001"));
    }

    private static OnBoardingActivity openOnBoarding() throws InterruptedException {
        ActivityController<MainActivity> main = logIn("2000001", "reader1");
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), opened.getComponent().getClassName());
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, opened).setup().get();
        settle();
        return onBoarding;
    }
}
