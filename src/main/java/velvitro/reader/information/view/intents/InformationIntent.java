/*
 * Builds an explicit intent for InformationActivity that carries the page type's number, and start
 * launches it from the context given at construction.
 */
package velvitro.reader.information.view.intents;

import android.content.Context;
import android.content.Intent;

import velvitro.reader.information.view.InformationActivity;
import velvitro.reader.otk.pagetype.PageType;

public class InformationIntent extends Intent {

    private Context context;
    private Intent intent;

    public InformationIntent(Context context, PageType pagetype) {
        this.context = context;
        this.intent = new Intent(context, InformationActivity.class);
        // Reorder-to-front brings a running InformationActivity forward, where onNewIntent picks
        // up the new type, instead of stacking another copy.
        this.intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.intent.putExtra(InformationActivity.EXTRA_LOAD_TYPE, pagetype.getNumVal());
    }

    public void start() {
        context.startActivity(intent);
    }
}
