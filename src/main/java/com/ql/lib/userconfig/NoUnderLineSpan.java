package com.ql.lib.userconfig;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Draws the text it covers without an underline, also over links.
 */
public class NoUnderLineSpan extends CharacterStyle implements UpdateAppearance {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
