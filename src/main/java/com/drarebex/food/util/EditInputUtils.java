/*
 * Adds an input filter to an EditText that rejects any typed or pasted chunk containing a double
 * quote. The view's existing filters are kept.
 */
package com.drarebex.food.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInputUtils {
    /**
     * 禁止输入含有双引号的字符
     **/
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern quote = Pattern.compile("[\"]");
                Matcher quoteMatcher = quote.matcher(source.toString());
                // Returning an empty string drops the whole inserted chunk, so pasting a phrase
                // with one quote inserts nothing. Returning null accepts the source unchanged.
                if (quoteMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // Copies the current filters into a growable list so the new one is appended rather than
        // replacing them; a length limit, for example, stays active.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(editText.getFilters()));
        filters.add(inputFilter);
        InputFilter[] array = new InputFilter[filters.size()];
        filters.toArray(array);
        editText.setFilters(array);
    }

}
