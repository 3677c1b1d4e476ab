/*
 * Applies custom styling to text inside font_c tags when HTML is parsed; the opening tag records
 * where the text starts, and the closing tag spans it with whatever style the subclass's
 * applyFontStyle sets.
 */
package com.dorteno.hsp.samadhicomics.util;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import org.xml.sax.XMLReader;

public abstract class FontCHandle implements Html.TagHandler {

    public int startIndex;
    public int endIndex;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
       if(tag.equalsIgnoreCase("font_c")){
           if (opening) {
               // The opening position is kept in a field until the matching closing tag arrives.
               startIndex = output.length();
           } else {
               endIndex = output.length();
               // The black passed here is never drawn, because the override does not call super;
               // only applyFontStyle changes the paint.
               output.setSpan(new ForegroundColorSpan(0xff000000) {
                   @Override
                   public void updateDrawState(@NonNull TextPaint textPaint) {
                       applyFontStyle(textPaint);
                   }
               }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
           }
       }
    }

    public abstract void applyFontStyle(@NonNull TextPaint textPaint);
}
