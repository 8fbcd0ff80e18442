// Stand-in for Play Core's dialog host: shows the review confirmation (if any), then answers result_receiver.
package com.google.android.play.core.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PlayCoreDialogWrapperActivity extends Activity {
    private ResultReceiver receiver;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        receiver = getIntent().getParcelableExtra("result_receiver");
        PendingIntent confirmation = getIntent().getParcelableExtra("confirmation_intent");
        if (confirmation == null) {
            answer(RESULT_OK);
            return;
        }
        try {
            startIntentSenderForResult(confirmation.getIntentSender(), 0, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            answer(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { answer(resultCode); }

    private void answer(int resultCode) {
        if (receiver != null) receiver.send(resultCode, null);
        receiver = null;
        finish();
    }
}
