/*
 * Lets the user pick an app-wide text size on a seek bar, shown next to their avatar. The seek bar
 * reports touches through the ResponseOnTouch callback onTouchResponse. That callback stores the
 * chosen level, moves the bar to it, applies the matching theme style and tells
 * ThemeChangeListenerLogic that the theme changed.
 */
package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.utils.ThemeChangeListenerLogic;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.widget.MySeekBar2;
import com.lq.commen.values.ResponseOnTouch;

public class TextSizeActivity extends BaseActivity implements ResponseOnTouch {

    private CircleImageView my_avatar;
    private MySeekBar2 mySeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textsizeactivity);
        initView();
    }

    private void initView() {
        my_avatar = (CircleImageView) findViewById(R.id.my_avatar);
        // The avatar shows logo2 both while it is loading and when loading fails.
        Glide.with(this).load(UserUtils.getAvatar()).asBitmap().error(R.drawable.logo2).placeholder(R.drawable.logo2).into(my_avatar);
        mySeekBar = (MySeekBar2) this.findViewById(R.id.seekbar);
        // The bar starts at level 1 each time the screen opens, because the stored size is not
        // read here.
        mySeekBar.setProgress(1);
        mySeekBar.setResponseOnTouch(this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onRtn;
        // The toolbar home button closes the screen, and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            onRtn = true;
        } else {
            onRtn = super.onOptionsItemSelected(item);
        }
        return onRtn;
    }

    @Override
    public void onTouchResponse(int textSize) {
        switch (textSize) {
            case 0:
                UserUtils.setUserTextSize(textSize);
                mySeekBar.setProgress(textSize);
                ThemeManager.setTheme(this, R.style.AppTheme_Default_TextSize_Small, false);
                ThemeChangeListenerLogic.getInstance().themeChanged();
                break;
            case 1:
                UserUtils.setUserTextSize(textSize);
                mySeekBar.setProgress(textSize);
                ThemeManager.setTheme(this, R.style.AppTheme_Default_TextSize_Normal, false);
                ThemeChangeListenerLogic.getInstance().themeChanged();
                break;
            case 2:
                UserUtils.setUserTextSize(textSize);
                mySeekBar.setProgress(textSize);
                ThemeManager.setTheme(this, R.style.AppTheme_Default_TextSize_Middle, false);
                ThemeChangeListenerLogic.getInstance().themeChanged();
                break;
            case 3:
                UserUtils.setUserTextSize(textSize);
                mySeekBar.setProgress(textSize);
                ThemeManager.setTheme(this, R.style.AppTheme_Default_TextSize_Big, false);
                ThemeChangeListenerLogic.getInstance().themeChanged();
                break;
            case 4:
                UserUtils.setUserTextSize(textSize);
                mySeekBar.setProgress(textSize);
                ThemeManager.setTheme(this, R.style.AppTheme_Default_TextSize_Super_Big, false);
                ThemeChangeListenerLogic.getInstance().themeChanged();
                break;
        }
    }
}
