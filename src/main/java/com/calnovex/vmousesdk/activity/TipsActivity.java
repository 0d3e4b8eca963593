/*
 * Shows a full-screen panel of scaled asset images and two or three buttons: enter, end, and more
 * games, the last only when the screen is not wide. The buttons' click and focus behaviour lives
 * in separate listener classes built on this activity. Sizes and margins are asset pixel sizes or
 * fixed offsets multiplied by SdkConfig.settings.scale, so SdkConfig.init must run before the
 * layout is built. Two static helpers build and refresh a download progress panel by writing into
 * this activity's progress fields, and the first must run before the second. Keys and motion go
 * through the SDK dispatchers, and the dispatchVmouse methods pass events straight to the
 * framework without filtering.
 */
package com.calnovex.vmousesdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnovex.vmousesdk.core.SdkConfig;
import com.calnovex.vmousesdk.core.key.KeyDispatcher;
import com.calnovex.vmousesdk.core.input.GenericMotionDispatcher;
import com.calnovex.vmousesdk.core.input.InputEventListener;
import com.calnovex.vmousesdk.util.ActivityRegistry;
import com.calnovex.vmousesdk.util.AssetLoader;
import com.calnovex.vmousesdk.util.ErrorLogger;

import java.text.DecimalFormat;

public class TipsActivity extends Activity implements InputEventListener {
    /**
     * Id of the top image. The buttons take the next two ids so that RelativeLayout rules can
     * place them next to each other.
     */
    private final int topImageId = 6000;
    /**
     * Message code posted to the handler 500 ms after onCreate.
     */
    final int exitMessageWhat = 3;
    int counter = 0;
    AlertDialog dialog;
    /**
     * Read from the key_only_finish_self intent extra, and false when that extra is absent.
     */
    boolean onlyFinishSelf;
    /**
     * Holds both top images, plain one first; the top view shows the first one at start.
     */
    Bitmap[] bitmaps;
    /**
     * Full progress bar width in pixels, set in onCreate to 886 times scale.
     */
    int progressWidth;
    RelativeLayout progressLayout;
    RelativeLayout.LayoutParams progressParams;
    RelativeLayout.LayoutParams textParams;
    TextView progressBar;
    TextView progressText;
    ImageView topImage;
    Resources resources;
    Handler handler;

    // Builds the download progress view: background image, white track, progress bar and status text.
    static View createProgressView(TipsActivity activity, Bitmap bitmap, int width, int height) {
        activity.progressLayout = new RelativeLayout(activity);
        float scale = SdkConfig.settings.scale;
        ImageView background = new ImageView(activity);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        background.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams backgroundLP = new RelativeLayout.LayoutParams(width, height);
        activity.progressLayout.addView(background, backgroundLP);
        // The bar sits 82 source pixels above the bitmap's bottom, then scaled. For example, a
        // bitmap 300 px high at scale 1.5 gives (300 - 82) * 1.5 = 327.
        int barTop = (int) ((bitmap.getHeight() - 82) * scale);
        TextView track = new TextView(activity);
        track.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams trackLP = new RelativeLayout.LayoutParams(width, (int) (10 * scale));
        trackLP.topMargin = barTop;
        activity.progressLayout.addView(track, trackLP);
        activity.progressBar = new TextView(activity);
        activity.progressBar.setBackgroundColor(Color.rgb(0, 200, 251));
        // The bar starts zero pixels wide and updateProgress widens it.
        activity.progressParams = new RelativeLayout.LayoutParams(0, (int) (10 * scale));
        activity.progressParams.topMargin = barTop;
        activity.progressLayout.addView(activity.progressBar, activity.progressParams);
        activity.progressText = new TextView(activity);
        activity.progressText.setText("准备下载中......");
        activity.progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * scale);
        activity.progressText.setTextColor(activity.resources.getColor(android.R.color.white));
        activity.textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The text sits 58 source pixels above the bottom, which gives 363 in the same example,
        // and 470 scaled pixels from the left.
        activity.textParams.topMargin = (int) ((bitmap.getHeight() - 58) * scale);
        activity.textParams.leftMargin = (int) (scale * 470);
        activity.progressLayout.addView(activity.progressText, activity.textParams);
        return activity.progressLayout;
    }

    // Updates the progress bar width and the "downloaded/total, percent" text.
    static void updateProgress(TipsActivity activity, long total, long downloaded) {
        // createProgressView must already have set the progress fields. When total is zero or
        // negative nothing changes, which also avoids dividing by zero.
        if (total > 0L) {
            // The division is done in long arithmetic, so percent is a whole number. For example,
            // 1,000,000 of 2,500,000 bytes gives 40, so the bar is 886 * scale * 0.4 pixels wide.
            float percent = 100L * downloaded / total;
            float scale = SdkConfig.settings.scale;
            activity.progressBar.setBackgroundColor(Color.rgb(0, 200, 251));
            activity.progressParams = new RelativeLayout.LayoutParams((int) (activity.progressWidth * percent / 100.0F),
                    (int) (10 * scale));
            // The top margin is recomputed from the dialog_bg asset's height. It matches
            // createProgressView's track only when that view was built from the same bitmap.
            Bitmap bitmap = AssetLoader.load(activity, "pics/dialog_bg.jpg");
            activity.progressParams.topMargin = (int) (scale * (bitmap.getHeight() - 82));
            activity.progressLayout.updateViewLayout(activity.progressBar, activity.progressParams);
            DecimalFormat format = new DecimalFormat("###.0");
            // Sizes use 1000, not 1024. For example, 1,000,000 bytes is 1000 KB and shows as
            // 1.0MB, and 2,500,000 bytes shows as 2.5MB, so the text reads 1.0MB/2.5MB, 40%.
            long downloadedKb = downloaded / 1000L;
            String downloadedText = downloadedKb < 1000L ? downloadedKb + "KB" : format.format(downloadedKb / 1000.0F) + "MB";
            long totalKb = total / 1000L;
            String totalText = totalKb < 1000L ? totalKb + "KB" : format.format(totalKb / 1000.0F) + "MB";
            activity.progressText.setText("正在下载，" + downloadedText + "/" + totalText + ", " + (int) percent + "%");
            activity.progressLayout.updateViewLayout(activity.progressText, activity.textParams);
        }
    }

    @Override
    public final boolean dispatchVmouseKeyEvent(KeyEvent event) {
        // Unlike the base activities, no KeyEventFilter runs here, and the framework's result is
        // returned.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchVmouseMotionEvent(MotionEvent event) {
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // prepare runs before each dispatch, and the dispatcher's result is returned.
        GenericMotionDispatcher.prepare();
        return GenericMotionDispatcher.dispatch(this, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KeyDispatcher.prepare();
        return KeyDispatcher.dispatchKeyEvent(this, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which comes at the end of
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActivityRegistry.getInstance().register(this);
        // SdkConfig.init comes before any read of settings.scale below.
        SdkConfig.init(this);
        RelativeLayout parent = new RelativeLayout(this);
        float scale = SdkConfig.settings.scale;
        Bitmap bitmap;
        bitmap = AssetLoader.load(this, "pics/bg.jpg");
        parent.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
        topImage = new ImageView(this);
        bitmap = AssetLoader.load(this, "pics/tips_top.png");
        bitmaps = new Bitmap[]{
                bitmap,
                AssetLoader.load(this, "pics/tips_top1.png")
        };
        int w, h;
        // Each view is sized to its bitmap times scale. For example, a 400 by 100 image at scale
        // 1.5 takes 600 by 150 pixels.
        w = (int) (bitmap.getWidth() * scale);
        h = (int) (bitmap.getHeight() * scale);
        RelativeLayout.LayoutParams topLP = new RelativeLayout.LayoutParams(w, h);
        topLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLP.topMargin = (int) (50 * scale);
        topImage.setImageBitmap(bitmap);
        topImage.setId(topImageId);
        parent.addView(topImage, topLP);

        // Only compact layouts add the bottom-right image.
        if (SdkConfig.settings.compact) {
            ImageView bottomRight = new ImageView(this);
            bitmap = AssetLoader.load(this, "pics/tips_bottom_right.png");
            w = (int) (bitmap.getWidth() * scale);
            h = (int) (bitmap.getHeight() * scale);
            RelativeLayout.LayoutParams bottomRightLP = new RelativeLayout.LayoutParams(w, h);
            bottomRightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomRightLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomRightLP.rightMargin = (int) (100 * scale);
            bottomRightLP.bottomMargin = (int) (50 * scale);
            bottomRight.setImageBitmap(bitmap);
            parent.addView(bottomRight, bottomRightLP);
        }

        Button buttonEnterGame = new Button(this);
        bitmap = AssetLoader.load(this, "pics/enter_game_nor.png");
        w = (int) (bitmap.getWidth() * scale);
        h = (int) (bitmap.getHeight() * scale);
        buttonEnterGame.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
        buttonEnterGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        buttonEnterGame.setTextColor(getResources().getColor(android.R.color.white));
        buttonEnterGame.setText("进入游戏");
        buttonEnterGame.setId(topImageId + 1);
        buttonEnterGame.setOnClickListener(new EnterGameClickListener(this));
        buttonEnterGame.setOnFocusChangeListener(new EnterGameFocusListener(this));
        RelativeLayout.LayoutParams buttonEnterGameLP = new RelativeLayout.LayoutParams(w, h);
        buttonEnterGameLP.addRule(RelativeLayout.BELOW, topImageId);
        // The left margin is one of four values chosen by compact and wide. For example, not
        // compact and wide at scale 1.5 gives 500 * 1.5 = 750.
        if (SdkConfig.settings.compact) {
            if (SdkConfig.settings.wide)
                buttonEnterGameLP.leftMargin = (int) (300 * scale);
            else
                buttonEnterGameLP.leftMargin = (int) (110 * scale);
        } else {
            if (SdkConfig.settings.wide)
                buttonEnterGameLP.leftMargin = (int) (500 * scale);
            else
                buttonEnterGameLP.leftMargin = (int) (450 * scale);
        }
        buttonEnterGameLP.topMargin = (int) (100 * scale);
        parent.addView(buttonEnterGame, buttonEnterGameLP);

        Button buttonEndGame = new Button(this);
        bitmap = AssetLoader.load(this, "pics/end_game_nor.png");
        w = (int) (bitmap.getWidth() * scale);
        h = (int) (bitmap.getHeight() * scale);
        buttonEndGame.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
        buttonEndGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        buttonEndGame.setTextColor(getResources().getColor(android.R.color.white));
        buttonEndGame.setText("结束游戏");
        buttonEndGame.setId(topImageId + 2);
        buttonEndGame.setOnClickListener(new EndGameClickListener(this));
        buttonEndGame.setOnFocusChangeListener(new EndGameFocusListener(this));
        RelativeLayout.LayoutParams buttonEndGameLP = new RelativeLayout.LayoutParams(w, h);
        buttonEndGameLP.addRule(RelativeLayout.BELOW, topImageId);
        // Chained RIGHT_OF the enter button by id, so the row runs enter, end, then more games.
        buttonEndGameLP.addRule(RelativeLayout.RIGHT_OF, topImageId + 1);
        if (SdkConfig.settings.wide)
            buttonEndGameLP.leftMargin = (int) (220 * scale);
        else
            buttonEndGameLP.leftMargin = (int) (110 * scale);
        buttonEndGameLP.topMargin = (int) (100 * scale);
        parent.addView(buttonEndGame, buttonEndGameLP);

        // The more games button is added only when the screen is not wide, placed right of the end
        // button.
        if (!SdkConfig.settings.wide) {
            Button buttonMoreGames = new Button(this);
            bitmap = AssetLoader.load(this, "pics/more_games_nor.png");
            w = (int) (bitmap.getWidth() * scale);
            h = (int) (bitmap.getHeight() * scale);
            buttonMoreGames.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
            buttonMoreGames.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
            buttonMoreGames.setTextColor(getResources().getColor(android.R.color.white));
            buttonMoreGames.setText("更多游戏");
            buttonMoreGames.setOnFocusChangeListener(new MoreGamesFocusListener(this));
            buttonMoreGames.setOnClickListener(new MoreGamesClickListener(this, scale));
            RelativeLayout.LayoutParams buttonMoreGamesLP = new RelativeLayout.LayoutParams(w, h);
            buttonMoreGamesLP.addRule(RelativeLayout.BELOW, topImageId);
            buttonMoreGamesLP.addRule(RelativeLayout.RIGHT_OF, topImageId + 2);
            buttonMoreGamesLP.leftMargin = (int) (110 * scale);
            buttonMoreGamesLP.topMargin = (int) (100 * scale);
            parent.addView(buttonMoreGames, buttonMoreGamesLP);
        }
        setContentView(parent);
        onlyFinishSelf = getIntent().getBooleanExtra("key_only_finish_self", false);
        resources = getResources();
        progressWidth = (int) (886 * SdkConfig.settings.scale);
        handler = new ExitDelayHandler(this);
        // Posts exitMessageWhat to an ExitDelayHandler bound to this activity, with a 500 ms
        // delay.
        handler.sendEmptyMessageDelayed(exitMessageWhat, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyDispatcher.prepare();
        KeyDispatcher.handleKeyEvent(event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        KeyDispatcher.prepare();
        KeyDispatcher.handleKeyEvent(event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared settings point at this activity while it is in front.
        SdkConfig.settings.currentActivity = this;

        ErrorLogger.log("onResume", "onResume, packageName="
                + getPackageName() + ", className=" + getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once finishAll is set, this screen closes as soon as it starts.
        if (SdkConfig.settings.finishAll) finish();
    }
}
