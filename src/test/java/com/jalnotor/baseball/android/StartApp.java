package com.jalnotor.baseball.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalnotor.baseball.android.activities.InitActivity_;
import com.jalnotor.baseball.android.api.ruth.RuthStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here: a fresh install opens MainActivity_, which sends the user to
 * the career form; that first screen is saved as target/start-screen.png. The league stand-in runs
 * on 127.0.0.1 and the app's host setting points at it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.setProperty("ruth.host", "http://127.0.0.1:" + RuthStubServer.start(0) + "/baseball/");
        try {
            MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
            Intent next = shadowOf(main).getNextStartedActivity();
            Activity first = Robolectric.buildActivity(InitActivity_.class, next).setup().get();
            View screen = first.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started: " + first.getClass().getSimpleName() + ", screen saved in target/start-screen.png");
        } finally {
            RuthStubServer.stop();
        }
    }
}
