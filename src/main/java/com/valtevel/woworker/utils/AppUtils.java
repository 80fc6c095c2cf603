/*
 * Static helpers for the Android app, grouped by the job they do. Text helpers substitute tokens
 * into localized patterns and then bold, resize or color parts of the result with spans. Tint
 * helpers recolor form widgets using four static theme colors that setThemeColors fills from hex
 * strings. Factories build placeholder areas, categories and banners that carry fixed negative
 * ids. The rest parse and format numbers, durations, distances, dates and file names, or handle
 * media work such as EXIF rotation and video thumbnails. setThemeColors must run before
 * tintEditTextDefault, tintCheckBox or tintSpinner, because those read the color fields and get 0
 * (transparent) until then.
 */
package com.valtevel.woworker.utils;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.exifinterface.media.ExifInterface;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.Banner;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.DocumentProfile;

import app.util.DateUtils;
import app.util.LanguageManager;
import app.util.Logger;
import com.happydonia.exoplayer.models.AutoplayStatus;
import model.EncryptedFileWriter;
import strings.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static. The only mutable state is the four theme color fields and the shared
 * random source, so any change to them is seen by every caller in the process.
 */
@SuppressWarnings("deprecation")
public class AppUtils {
    private static final String TAG = StringDecoder.decode(-40419771437676L);

    /**
     * Theme colors read by the tint helpers. They keep Java's default 0, a fully transparent
     * color, until setThemeColors assigns them, and every setThemeColors call first resets them to
     * its fallbacks.
     */
    public static int primaryColor;
    public static int accentColor;
    public static int highlightColor;
    /**
     * setThemeColors sets this to the primary color with a fixed alpha prefix; tintEditTextDefault
     * passes it as the text selection highlight color.
     */
    public static int alphaColor;

    /**
     * Replaces every occurrence of one literal with another; a null input throws from
     * String.replace.
     */
    public static String replaceSeparators(String input) {
        String LEFT_PLACEHOLDER = StringDecoder.decode(-41394729013868L);
        String RIGHT_PLACEHOLDER = StringDecoder.decode(-41351779340908L);
        return input.replace(LEFT_PLACEHOLDER, RIGHT_PLACEHOLDER);
    }

    /**
     * One SecureRandom shared by randomInRange and randomLetters; it is a public non-final field,
     * so replacing it changes both.
     */
    public static SecureRandom random = new SecureRandom();

    /**
     * @param text     full text
     * @param toReplay text to make bold
     * @param toCode   text to make bold
     * @return SpannableString with the text in bold
     */
    public static Spannable applyBoldToTwoParts(String text, String toReplay, String toCode) {
        // Both values are substituted first, and then the first occurrence of each in the finished
        // text is bolded. If a value also appears earlier in the pattern text, the bold lands on
        // that earlier copy. Each value must appear in the result, otherwise indexOf gives -1 and
        // setSpan rejects the negative start.
        String newText = AppUtils.replaceTokens(text, toReplay, toCode);
        int replayIndex = newText.indexOf(toReplay);
        int codeIndex = newText.indexOf(toCode);
        Spannable spannable = new SpannableString(newText);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), replayIndex, replayIndex + toReplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), codeIndex, codeIndex + toCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Devuelve el patrón con el token sustituido por el valor dado.
     *
     * @param patron String. Patron con un token.
     * @param token  String. Valor a sustituir por el token.
     * @return String. Patron con el token sustituido por el valor.
     */
    public static String replacePlaceholder(String patron, String token) {
        // If the pattern is empty or the token is null, a fixed fallback literal is returned
        // instead of the pattern. Otherwise every occurrence of the placeholder literal is
        // replaced, not only the first.
        return !TextUtils.isEmpty(patron) && token != null ? patron.replace(StringDecoder.decode(-30369547965036L), token) : StringDecoder.decode(-30348073128556L);
    }

    /**
     * Devuelve un texto formado con el patron y el token dados.
     *
     * @param patron String. Patron con un token.
     * @param token  String. Valor a sustituir por el token.
     * @param locale String. Valor a sustituir por el segundo token.
     * @return String. Texto resultante del patron con el token sustituido por el valor.
     */
    public static String replaceTokens(String patron, String token, String locale) {
        // Two stages: the first placeholder is filled by replacePlaceholder, then a second literal
        // is filled with the last argument. A null last argument leaves the second placeholder in
        // the text. The second stage also runs on the fallback returned for an empty pattern.
        String result = replacePlaceholder(patron, token);
        if (locale != null) {
            result = result.replace(StringDecoder.decode(-30318008357484L), locale);
        }
        return result;
    }

    /**
     * Devuelve un texto formado con el patron y los tokens y el valor dados.
     *
     * @param patron String. Patron con un token.
     * @param token  String. Valor a sustituir por el token.
     * @param valor  String. Valor adicional a sustituir por el otro token.
     * @param locale String. Valor a sustituir por el tercer token.
     * @return String. Texto resultante del patron con el token sustituido por el valor.
     */
    public static String replaceTokensAndPlaceholder(String patron, String token, String valor,
                                                     String locale) {
        // Chains onto replaceTokens, passing valor as its second value, then fills a third
        // placeholder literal. Each stage replaces all occurrences, so the order matters only if
        // one value contains another placeholder.
        String result = replaceTokens(patron, token, valor);
        if (locale != null) {
            result = result.replace(StringDecoder.decode(-30335188226668L), locale);
        }
        return result;
    }

    /**
     * Devuelve un texto enriquecido con los tramos marcados del patron en negrita.
     *
     * @param patron StringBuilder. Texto con las marcas.
     * @return SpannableString. Texto con los tramos marcados en negrita.
     */
    public static SpannableString applyBoldSpans(StringBuilder patron) {
        // The markers stay in the text; only spans are added. Each span runs from the current
        // start (0 at first, later one past an end marker) to one character past the next start
        // marker. With the start marker at index 4 and the end marker at 9, the first span is
        // [0,5), the next start becomes 10, and the next start marker is searched from 10. The
        // loop stops when either marker is no longer found.
        SpannableString completeText;
        completeText = new SpannableString(patron);
        int startIndex = patron.indexOf(StringDecoder.decode(-40501375816300L));
        if (startIndex != -1) {
            int beforeBoldIndex = 0;
            while (beforeBoldIndex != -1 && startIndex != -1) {
                completeText.setSpan(new StyleSpan(Typeface.BOLD), beforeBoldIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching from startIndex and then stepping past the match makes the next span
                // begin just after this marker.
                beforeBoldIndex = patron.indexOf(StringDecoder.decode(-40458426143340L), startIndex);
                if (beforeBoldIndex != -1) {
                    beforeBoldIndex++;
                }
                startIndex = patron.indexOf(StringDecoder.decode(-40449836208748L), beforeBoldIndex);
            }
        }
        return completeText;
    }

    /**
     * @param patron String. Texto original
     * @param token  String. Text to make bold
     * @return SpannableString with the text in bold
     */
    public static Spannable applyBoldSpan(String patron, String token) {
        // The token must be non-null: for a null token replacePlaceholder returns its fallback,
        // and the following indexOf and length calls then throw. Only the first occurrence of the
        // token is bolded.
        patron = replacePlaceholder(patron, token);
        int startIndex = patron.indexOf(token);
        Spannable spannable = new SpannableString(patron);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + token.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Filters the categories of types 5, 6 and 7.
     *
     * @param categories ArrayList<Category>
     * @return filtered categories
     */
    public static ArrayList<Category> filterCategories(ArrayList<Category> categories) {
        // Keeps items whose type is 5, 6 or 7, in their original order, in a new list; the input
        // list is not changed. createHelpCategory and createHelpedCategory produce type 5, so they
        // survive this filter.
        ArrayList<Category> sortedCategories = new ArrayList<>();
        for (Category item : categories) {
            if ((item.getType() == 7 || item.getType() == 6 || item.getType() == 5)) {
                sortedCategories.add(item);
            }
        }
        return sortedCategories;
    }

    /**
     * Devuelve el literal para el tipo dado.
     *
     * @param isDivision boolean. Elige una de las dos variantes del literal.
     * @param type       Integer. Tipo.
     * @return String. Literal para el tipo.
     */
    public static String getTypeLabel(boolean isDivision, int type) {
        // Types 4 to 7 each pick one of two localized keys according to isDivision. Any other
        // type, including 0 and negatives, uses one default key whatever isDivision is.
        String label;
        switch (type) {
            case 5:
                label = isDivision ? LanguageManager.getString(StringDecoder.decode(-33595068404332L)) : LanguageManager.getString(StringDecoder.decode(-28033085756012L));
                break;
            case 6:
                label = isDivision ? LanguageManager.getString(StringDecoder.decode(-27908531704428L)) : LanguageManager.getString(StringDecoder.decode(-27891351835244L));
                break;
            case 4:
                label = isDivision ? LanguageManager.getString(StringDecoder.decode(-27801157522028L)) : LanguageManager.getString(StringDecoder.decode(-27766797783660L));
                break;
            case 7:
                label = isDivision ? LanguageManager.getString(StringDecoder.decode(-27947186410092L)) : LanguageManager.getString(StringDecoder.decode(-27955776344684L));
                break;
            default:
                label = LanguageManager.getString(StringDecoder.decode(-27745322947180L));
                break;
        }
        return label;
    }

    /**
     * This function validates a String Hex color
     *
     * @param color String in hex color mode
     * @return boolean, is or no a valid color
     */
    private static boolean isHexColor(String color) {
        String resultado = StringDecoder.decode(-30300828488300L);
        String pattern = StringDecoder.decode(-29081057776236L);
        // The pattern is compiled on every call. matches() requires the whole string to fit, not
        // just a substring, and a null color throws from matcher().
        Pattern patt = Pattern.compile(pattern);
        return patt.matcher(color).matches();

    }

    public static boolean isFirstType(int value) {
        return value == 1;
    }

    /**
     * @param microsString String
     * @return formated String
     */
    public static String formatMicrosToDecimal(String microsString) {
        // The text must parse as an int, so values beyond Integer.MAX_VALUE micros (about 2147.48
        // units) or with decimals throw NumberFormatException. Example: "2500000" gives 2.5 before
        // the decimal pattern formats it.
        int micros = Integer.parseInt(microsString);
        double value = micros * 0.000001;
        String decimalFormatString = StringDecoder.decode(-30687375544940L);
        return new DecimalFormat(decimalFormatString).format(value);
    }

    /**
     * @return int, timezone hours
     */
    public static int getTimeZoneOffsetHours() {
        TimeZone timezone = TimeZone.getDefault();
        // The offset is taken for the current instant, so daylight saving time is included.
        // Integer division truncates toward zero: +5:30 is 19800000 ms and gives 5; -3:30 gives
        // -3.
        int timeOffset = timezone.getOffset((new Date()).getTime());
        return timeOffset / (60 * 60 * 1000);
    }

    /**
     * @param screenSize int, current screen size
     * @param antValue   int, reference screen size 1
     * @param modValue   int, reference screen size 2
     * @return int result
     */
    public static int clampSize(int screenSize, int antValue, int modValue) {
        // Scales screenSize by modValue/antValue, then clamps the result to [screenSize/4,
        // screenSize*2]. Example: 1080, 360, 100 gives 300, which lies within [270, 2160]; with
        // modValue 50 it gives 150, raised to 270. antValue 0 with positive values makes the
        // double Infinity, which the int cast turns into Integer.MAX_VALUE and the clamp lowers to
        // 2160.
        int screenFactor = (int) ((double) modValue / antValue * screenSize);
        int screenSizeInf = screenSize / 4;
        int screenSizeSup = screenSize * 2;
        int clampedSize = screenFactor;
        if (screenFactor < screenSizeInf) {
            clampedSize = screenSizeInf;
        }
        if (clampedSize > screenSizeSup) {
            clampedSize = screenSizeSup;
        }
        return clampedSize;
    }

    /**
     * Get real language
     *
     * @return String with the language code
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * A null EditText is ignored. Otherwise the steps run in order: EditTextTint colors,
     * background tint, background filter, selection highlight, cursor, start drawable in the given
     * color and end drawable in a fixed resource color. An EditTextTintError is logged and skips
     * every later step. A NoSuchMethodError falls back to tinting only the background and the
     * cursor.
     */
    public static void tintEditText(EditText editText, @ColorInt int color, @ColorInt int selectHandleColor) {
        final ColorStateList colorStateList = ColorStateList.valueOf(color);
        if (editText != null) {
            try {
                EditTextTint.applyColor(editText, color);
                // Exactly API 21 uses the View method directly; every other level goes through
                // ViewCompat.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    editText.setBackgroundTintList(colorStateList);
                } else {
                    ViewCompat.setBackgroundTintList(editText, colorStateList);
                }
                // SRC_IN replaces the underline's pixels with the color and keeps their shape, so
                // the line shows the color even where the tint list has no effect.
                editText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                editText.setHighlightColor(selectHandleColor);
                tintEditTextCursor(editText, color);
                tintStartDrawable(editText, color);
                tintEndDrawable(editText, editText.getContext().getResources().getColor(R.color.black30));
            } catch (EditTextTint.EditTextTintError error) {
                Logger.error(StringDecoder.decode(-30176274436716L), StringDecoder.decode(-30150504632940L), error);
            } catch (NoSuchMethodError error) {
                Logger.error(StringDecoder.decode(-30077490188908L), StringDecoder.decode(-30086080123500L), error);
                ViewCompat.setBackgroundTintList(editText, colorStateList);
                editText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                tintEditTextCursor(editText, color);
            }
        }
    }

    public static void tintEditTextWithAlpha(EditText editText, @ColorInt int color) {
        // 25 out of 255 alpha makes the selection highlight about 10% opaque in the same hue.
        tintEditText(editText, color, ColorUtils.setAlphaComponent(color, 25));
    }

    public static void tintEditTextDefault(EditText editText) {
        // Reads the static theme fields, so it gives transparent colors until setThemeColors has
        // run.
        tintEditText(editText, primaryColor, alphaColor);
    }

    @ColorInt
    public static int parseColorWithAlphaHex(String hexColor, String alphaHex) {
        // Builds the string prefix + alphaHex + hexColor without its first character, so hexColor
        // is expected to carry a one-character prefix and alphaHex two hex digits.
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        return Color.parseColor(StringDecoder.decode(-30030245548652L) + alphaHex + hexColor.substring(1));
    }

    public static void tintCheckBox(CheckBox checkBox) {
        if (checkBox != null) {
            // ColorStateList returns the color of the first state set that matches, and the empty
            // set matches everything, so it has to stay last. Both entries are primaryColor, so
            // checked and unchecked boxes look the same.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}  // default
            };
            int[] colors = new int[]{primaryColor, primaryColor};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
        }
    }

    public static void tintSpinner(Spinner spinner) {
        if (spinner != null) {
            // SRC_ATOP paints the color over the background's visible pixels. A spinner without a
            // background throws here.
            spinner.getBackground().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Thumb and track get the same color. A missing drawable is skipped instead of failing.
     */
    public static void tintSwitch(Switch aSwitch, @ColorInt int color) {
        if (aSwitch != null) {
            if (aSwitch.getThumbDrawable() != null) {
                aSwitch.getThumbDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            if (aSwitch.getTrackDrawable() != null) {
                aSwitch.getTrackDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public static void tintSwitchCompat(SwitchCompat switchC, @ColorInt int disableColor,
                                        @ColorInt int enableColor) {
        if (switchC != null) {
            // Index 0 is the unchecked state (negated attribute) and index 1 the checked state;
            // the color arrays below follow the same order.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked}
            };
            // The thumb array copies the int values before the parameters are reassigned to 70%
            // alpha, so the thumb keeps the full alpha and only the track is faded. Example: an
            // opaque color's alpha goes from 255 to round(178.5) = 179 for the track.
            int[] colorsThumb = new int[]{
                    disableColor,
                    enableColor
            };
            disableColor = AppUtils.withAlpha(disableColor, 0.7f);
            enableColor = AppUtils.withAlpha(enableColor, 0.7f);
            int[] colorsTrack = new int[]{
                    disableColor,
                    enableColor
            };

            Drawable thumbDrawable = switchC.getThumbDrawable();
            thumbDrawable = DrawableCompat.wrap(thumbDrawable);
            DrawableCompat.setTintList(thumbDrawable, new ColorStateList(states, colorsThumb));

            Drawable trackDrawable = switchC.getTrackDrawable();
            trackDrawable = DrawableCompat.wrap(trackDrawable);
            DrawableCompat.setTintList(trackDrawable, new ColorStateList(states, colorsTrack));
        }
    }

    /**
     * The same color is used for both states, so only the shape shows whether the button is
     * checked. invalidate() forces a redraw with the new tint.
     */
    public static void tintRadioButton(RadioButton radioButton, @ColorInt int color) {
        if (radioButton != null) {
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked}
            };
            int[] colors = new int[]{
                    color,
                    color
            };
            radioButton.setButtonTintList(new ColorStateList(states, colors));
            radioButton.invalidate();
        }
    }

    /**
     * Recolors the text cursor through reflection on framework fields that are looked up by name
     * at run time. It reads the cursor drawable's resource id from one TextView field and a helper
     * object from another. It then loads and filters the drawable and writes a two-element array
     * holding that same drawable into a field of the helper. Any exception, such as a missing
     * field on some platform version, is swallowed, and the cursor keeps its default color.
     */
    public static void tintEditTextCursor(EditText editText, int cursorColor) {
        if (editText != null) {
            try {
                Field cursorResId = TextView.class.getDeclaredField(StringDecoder.decode(-27053833212524L));
                cursorResId.setAccessible(true);
                int resId = cursorResId.getInt(editText);

                Field editorField = TextView.class.getDeclaredField(StringDecoder.decode(-26980818768492L));
                editorField.setAccessible(true);
                Object cursor = editorField.get(editText);
                Drawable drawable = ContextCompat.getDrawable(editText.getContext(), resId);
                drawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
                Drawable[] cursorDrawable = new Drawable[]{drawable, drawable};

                Field cursorDrawableField;
                cursorDrawableField = cursor.getClass().getDeclaredField(StringDecoder.decode(-26946459030124L));
                cursorDrawableField.setAccessible(true);
                cursorDrawableField.set(cursor, cursorDrawable);
            } catch (Exception e) {
            }
        }
    }

    public static void tintStartDrawable(EditText view, int cursorColor) {
        // getCompoundDrawables returns left, top, right and bottom, so index 0 is the left
        // drawable. mutate() keeps the filter from reaching other views that share the same
        // drawable resource.
        Drawable drawable = view.getCompoundDrawables()[0];
        if (drawable != null) {
            drawable.mutate().setColorFilter(cursorColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void tintEndDrawable(EditText view, int cursorColor) {
        // Index 2 is the right-hand compound drawable; tintEditText passes a fixed resource color
        // here instead of the theme color.
        Drawable drawable = view.getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.mutate().setColorFilter(cursorColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Built locally, not loaded. Id -8 marks this area, and the icon is a drawable resource id
     * stored as a string.
     */
    public static CompanyArea createConversationsArea() {
        CompanyArea conversationsArea = new CompanyArea();
        conversationsArea.setId(String.valueOf(-8));
        conversationsArea.setName(LanguageManager.getString(StringDecoder.decode(-27152617460332L)));
        conversationsArea.setIcon(String.valueOf(R.drawable.grouppickercell_icon_conversations));
        conversationsArea.setInteractiveEnabled(1);
        return conversationsArea;
    }

    /**
     * The only area factory that takes an icon. An empty or null icon falls back to the bundled
     * drawable id. It also sets type -7 to match its id and gives an empty, non-null category
     * list.
     */
    public static CompanyArea createHomeArea(String icon) {
        CompanyArea homeArea = new CompanyArea();
        homeArea.setId(String.valueOf(-7));
        homeArea.setType(String.valueOf(-7));
        homeArea.setName(LanguageManager.getString(StringDecoder.decode(-27092487918188L)));
        if (TextUtils.isEmpty(icon)) {
            homeArea.setIcon(String.valueOf(R.drawable.grouppickercell_icon_home));
        } else {
            homeArea.setIcon(icon);
        }
        homeArea.setCategories(new ArrayList<>());
        homeArea.setInteractiveEnabled(1);
        return homeArea;
    }

    /**
     * Id -9, with a bundled drawable id as its icon string and interaction enabled.
     */
    public static CompanyArea createEventsArea() {
        CompanyArea eventsArea = new CompanyArea();
        eventsArea.setId(String.valueOf(-9));
        eventsArea.setName(LanguageManager.getString(StringDecoder.decode(-27324416152172L)));
        eventsArea.setIcon(String.valueOf(R.drawable.grouppickercell_icon_events));
        eventsArea.setInteractiveEnabled(1);
        return eventsArea;
    }

    /**
     * Id -10, with a bundled drawable id as its icon string and interaction enabled.
     */
    public static CompanyArea createSurveysArea() {
        CompanyArea surveysArea = new CompanyArea();
        surveysArea.setId(String.valueOf(-10));
        surveysArea.setName(LanguageManager.getString(StringDecoder.decode(-27363070857836L)));
        surveysArea.setIcon(String.valueOf(R.drawable.grouppickercell_icon_surveys));
        surveysArea.setInteractiveEnabled(1);
        return surveysArea;
    }

    /**
     * Id -2. Besides general interaction it enables reactions and comments, and it is the only
     * area factory besides createHomeArea that sets a type, "5".
     */
    public static CompanyArea createNetworkArea() {
        CompanyArea networkArea = new CompanyArea();
        networkArea.setId(String.valueOf(-2));
        networkArea.setName(LanguageManager.getString(StringDecoder.decode(-27315826217580L)));
        networkArea.setIcon(String.valueOf(R.drawable.grouppickercell_icon_network));
        networkArea.setInteractiveEnabled(1);
        networkArea.setInteractiveReaction(1);
        networkArea.setInteractiveComment(1);
        networkArea.setType(String.valueOf(5));
        return networkArea;
    }

    /**
     * Id -5, with a bundled drawable id as its icon string and interaction enabled.
     */
    public static CompanyArea createGroupsArea() {
        CompanyArea groupsArea = new CompanyArea();
        groupsArea.setId(String.valueOf(-5));
        groupsArea.setName(LanguageManager.getString(StringDecoder.decode(-27225631904364L)));
        groupsArea.setIcon(String.valueOf(R.drawable.grouppickercell_icon_groups));
        groupsArea.setInteractiveEnabled(1);
        return groupsArea;
    }

    /**
     * Placeholder category whose id and type are both -8. Its name is localized, while the image
     * is a fixed literal.
     */
    public static Category createEmptyCategory() {
        Category emptyCategory = new Category();
        emptyCategory.setName(LanguageManager.getString(StringDecoder.decode(-26413883085420L)));
        emptyCategory.setImage(StringDecoder.decode(-27453265171052L));
        emptyCategory.setId(String.valueOf(-8));
        emptyCategory.setType(-8);
        emptyCategory.setInteractiveEnabled(Category.ALL_INTERACTION);
        return emptyCategory;
    }

    /**
     * Id and type are both -9, and unlike createEmptyCategory it also allows creating content.
     */
    public static Category createGenericCategory() {
        Category genericCategory = new Category();
        genericCategory.setName(LanguageManager.getString(StringDecoder.decode(-26645811319404L)));
        genericCategory.setImage(StringDecoder.decode(-26602861646444L));
        genericCategory.setId(String.valueOf(-9));
        genericCategory.setType(-9);
        genericCategory.setInteractiveEnabled(Category.ALL_INTERACTION);
        genericCategory.setCreateEnabled(1);
        return genericCategory;
    }

    /**
     * Id -7 but type 5, so filterCategories keeps it. Its help message is a fixed literal, not a
     * localized key, unlike createHelpedCategory.
     */
    public static Category createHelpCategory() {
        Category helpCategory = new Category();
        helpCategory.setName(LanguageManager.getString(StringDecoder.decode(-26753185501804L)));
        helpCategory.setImage(StringDecoder.decode(-26705940861548L));
        helpCategory.setId(String.valueOf(-7));
        helpCategory.setType(5);
        helpCategory.setInteractiveEnabled(Category.ALL_INTERACTION);
        helpCategory.setCreateEnabled(1);
        helpCategory.setHelpMsg(StringDecoder.decode(-26727415698028L));
        return helpCategory;
    }

    /**
     * Id -2 with type 5. Creation is enabled, and the help message is looked up through
     * LanguageManager.
     */
    public static Category createHelpedCategory() {
        Category helpedCategory = new Category();
        helpedCategory.setName(LanguageManager.getString(StringDecoder.decode(-26624336482924L)));
        helpedCategory.setImage(StringDecoder.decode(-26585681777260L));
        helpedCategory.setId(String.valueOf(-2));
        helpedCategory.setType(5);
        helpedCategory.setInteractiveEnabled(Category.ALL_INTERACTION);
        helpedCategory.setCreateEnabled(1);

        helpedCategory.setHelpMsg(LanguageManager.getString(StringDecoder.decode(-26538437137004L)));

        return helpedCategory;
    }

    /**
     * Id and type both -6; creation is not enabled.
     */
    public static Category createOtherCategory() {
        Category otherCategory = new Category();
        otherCategory.setName(LanguageManager.getString(StringDecoder.decode(-27440380269164L)));
        otherCategory.setImage(StringDecoder.decode(-27410315498092L));
        otherCategory.setId(String.valueOf(-6));
        otherCategory.setType(-6);
        otherCategory.setInteractiveEnabled(Category.ALL_INTERACTION);
        return otherCategory;
    }

    /**
     * Id and type both -10, with creation enabled.
     */
    public static Category createLastCategory() {
        Category lastCategory = new Category();
        lastCategory.setName(LanguageManager.getString(StringDecoder.decode(-26731710665324L)));
        lastCategory.setImage(StringDecoder.decode(-26641516352108L));
        lastCategory.setId(String.valueOf(-10));
        lastCategory.setType(-10);
        lastCategory.setInteractiveEnabled(Category.ALL_INTERACTION);
        lastCategory.setCreateEnabled(1);
        return lastCategory;
    }

    /**
     * Id and type both -5; creation is not enabled.
     */
    public static Category createFoldersCategory() {
        Category foldersCategory = new Category();
        foldersCategory.setName(LanguageManager.getString(StringDecoder.decode(-26465422692972L)));
        foldersCategory.setImage(StringDecoder.decode(-26409588118124L));
        foldersCategory.setId(String.valueOf(-5));
        foldersCategory.setType(-5);
        foldersCategory.setInteractiveEnabled(Category.ALL_INTERACTION);
        return foldersCategory;
    }

    /**
     * Types 1 to 3 must fully match their own regular expression, compiled on each call. Any other
     * type accepts the value without checking it. A null value throws for types 1 to 3.
     */
    public static boolean matchesTypePattern(int type, String value) {
        switch (type) {
            case 1:
                return Pattern.matches(StringDecoder.decode(-41326009537132L), value);
            case 2:
                return Pattern.matches(StringDecoder.decode(-41244405158508L), value);
            case 3:
                return Pattern.matches(StringDecoder.decode(-40054699217516L), value);
        }
        return true;
    }

    public static boolean hasSpecificExtension(String fileExtension) {
        boolean ret = false;
        String image = StringDecoder.decode(-30532756722284L);
        String lastWorkOfFile = "";
        int lastIndex = 0;
        String point = StringDecoder.decode(-30541346656876L);
        // If the separator is missing, lastIndexOf returns -1 and substring(0) keeps the whole
        // string. That whole string is then compared lowercased against the single target literal.
        lastIndex = fileExtension.lastIndexOf(point);
        lastWorkOfFile = fileExtension.substring(lastIndex + 1).toLowerCase();
        lastWorkOfFile = lastWorkOfFile.toLowerCase();
        if (lastWorkOfFile.equals(image))
            ret = true;
        return ret;
    }

    public static boolean isDarkColor(int color) {
        boolean ret = false;

        // Weights the channels by the Rec. 709 luma coefficients, giving 0 to 255; alpha is
        // ignored. The cut at 190 counts most mid tones as dark: pure red gives 54.2 (dark),
        // middle grey 128 gives 128 (dark), pure yellow gives 236.6 (not dark).
        double darkness = (0.2126 * Color.red(color) + 0.7152 * Color.green(color) + 0.0722 * Color.blue(color));

        if (darkness < 190.0) {
            ret = true;
        }

        return ret;
    }

    public static boolean isImageExtension(String fileExtension) {

        // Expects a bare extension, not a file name, because the whole lowercased input is
        // compared. getExtension produces that form. A null input throws.
        String lastWorkOfFile = fileExtension.toLowerCase();
        return lastWorkOfFile.equals(StringDecoder.decode(-30661605741164L))
                || lastWorkOfFile.equals(StringDecoder.decode(-30678785610348L))
                || lastWorkOfFile.equals(StringDecoder.decode(-30627246002796L))
                || lastWorkOfFile.equals(StringDecoder.decode(-30648720839276L));

    }

    /**
     * Web content whose slug (last url segment) names an image or a pdf gets zoom controls.
     */
    public static boolean isZoomable(String slug) {
        // Example: "scan.PDF" yields "PDF", which equalsIgnoreCase accepts. A slug without a dot
        // yields an empty extension and is zoomable only if isImageExtension accepts the empty
        // string.
        String extension = getExtension(slug);
        return isImageExtension(extension) || extension.equalsIgnoreCase("pdf");
    }

    /**
     * Extension of a file name or url after its last dot, without the dot; empty when it has none.
     */
    public static String getExtension(String fileName) {
        // The last dot in the whole string counts, so "archive.tar.gz" gives "gz", "name." gives
        // an empty string, and "dir.v2/file" gives "v2/file".
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    public static String getFileNameFromUrl(String urlString) {
        // Returns the text after the last occurrence of the separator literal, or the whole string
        // when it is absent, because lastIndexOf is -1 and -1 + 1 is 0.
        return urlString.substring(urlString.lastIndexOf(StringDecoder.decode(-29029518168684L)) + 1);
    }

    public static boolean isVideoExtension(String fileExtension) {
        boolean ret = false;
        String lastWorkOfFile = "";
        int lastIndex = 0;
        String point = StringDecoder.decode(-30597181231724L);
        // The check is > 0, not >= 0, so a name with no separator or one that starts with it is
        // never treated as video. Otherwise the lowercased suffix must equal one of four literals.
        if ((lastIndex = fileExtension.lastIndexOf(point)) > 0) {

            lastWorkOfFile = fileExtension.substring(lastIndex + 1).toLowerCase();

            if (lastWorkOfFile.equals(StringDecoder.decode(-30588591297132L))
                    || lastWorkOfFile.equals(StringDecoder.decode(-30605771166316L))
                    || lastWorkOfFile.equals(StringDecoder.decode(-30575706395244L))
                    || lastWorkOfFile.equals(StringDecoder.decode(-30524166787692L)))
                ret = true;
        }
        return ret;

    }

    public static boolean parseBooleanValue(String string) {
        // Only "true", in any letter case, gives true; null and any other text give false.
        return Boolean.parseBoolean(string);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null too, so null, "12abc" and " 12" (no
     * trimming) all return defaultValue.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static double parseDoubleSafe(String text) {
        double value = 0;
        String decodedString = StringDecoder.decode(-39792706212460L);
        String newString = StringDecoder.decode(-39818476016236L);
        // Every occurrence of one literal is swapped for another before parsing. Unparseable text
        // then returns 0, which cannot be told apart from a real "0". A null text throws at
        // replace, outside the try.
        text = text.replace(decodedString, newString);
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException ignore) {
        }
        return value;
    }

    public static boolean containsMarker(String completePage) {
        return completePage.contains(StringDecoder.decode(-41338894439020L));
    }

    /**
     * @param date String
     * @param flag Boolean
     * @return SpannableString with formated header
     */
    public static SpannableString formatDayHeader(String date, boolean flag) {
        // Weekday index comes from Calendar, where Sunday is 1. When flag is set, the weekday name
        // is replaced by a localized literal and the text turns white instead of gray.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(date));
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String week = getDayName(calendar.get(Calendar.DAY_OF_WEEK));
        if (flag)
            week = LanguageManager.getString(StringDecoder.decode(-27637948764780L));
        week = week.toUpperCase();
        // The size span below starts at day.length() + 1 and covers week.length() characters, so
        // it lines up with the weekday only when the joining literal is one character. Example:
        // day "14" and a five-letter weekday give bold [0,2) and small [3,8).
        String dayDot = day + StringDecoder.decode(-27616473928300L) + week;
        SpannableString spannable = new SpannableString(dayDot);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.6f), day.length() + 1, day.length() + week.length() + 1, 0);
        if (flag) {
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannable.length(), 0);
        } else {
            spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannable.length(), 0);
        }
        return spannable;
    }

    /**
     * @param date String
     * @return SpannableString with formated header
     */
    public static SpannableString formatHeader(String date) {
        // The formatted text must contain the split literal. Bold covers everything before its
        // first occurrence and the 0.6 size span covers the rest. If the literal is missing,
        // indexOf returns -1 and setSpan throws.
        String day = DateUtils.formatDate(date, StringDecoder.decode(-27573524255340L)).toUpperCase();
        SpannableString spannable = new SpannableString(day);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, day.indexOf(StringDecoder.decode(-27530574582380L)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.6f), day.indexOf(StringDecoder.decode(-27556344386156L)), day.length(), 0);
        spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannable.length(), 0);
        return spannable;
    }

    public static boolean parseTypeBoolean(int val) {
        return val == 1;
    }

    /**
     * @param dayInt int
     * @return String, name of day
     */
    private static String getDayName(int dayInt) {
        // Uses Calendar's DAY_OF_WEEK numbering, where 1 is Sunday and 2 to 7 run from Monday to
        // Saturday. Any other value returns a literal that is not localized.
        String day;
        if (dayInt == 2)
            day = LanguageManager.getString(StringDecoder.decode(-27547754451564L));
        else if (dayInt == 3)
            day = LanguageManager.getString(StringDecoder.decode(-28578546602604L));
        else if (dayInt == 4)
            day = LanguageManager.getString(StringDecoder.decode(-28509827125868L));
        else if (dayInt == 5)
            day = LanguageManager.getString(StringDecoder.decode(-28441107649132L));
        else if (dayInt == 6)
            day = LanguageManager.getString(StringDecoder.decode(-28372388172396L));
        else if (dayInt == 7)
            day = LanguageManager.getString(StringDecoder.decode(-28303668695660L));
        else if (dayInt == 1)
            day = LanguageManager.getString(StringDecoder.decode(-28234949218924L));
        else
            day = StringDecoder.decode(-28166229742188L);
        return day;
    }


    /**
     * @return float, mbs available
     */
    public static float getFreeStorageMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are widened to long before multiplying, because block size times block
        // count can pass the int range. Example: 4096 bytes x 1,000,000 blocks is about 4.1e9.
        // Dividing by 1024 x 1024 gives MiB: 4096 x 262144 bytes is 1024.0.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return bytesAvailable / (1024.f * 1024.f);
    }

    /**
     * @param s CharSequence
     * @return CharSequence, trim
     */
    public static CharSequence trimEnd(CharSequence s) {
        // Null returns a fixed literal instead of throwing.
        if (s == null) {
            return StringDecoder.decode(-28943618822764L);
        }
        // Walks back from the end while characters are whitespace. An all-whitespace input ends
        // with i = -1 and returns an empty sequence. Leading whitespace is kept, and
        // Character.isWhitespace does not count the non-breaking space.
        int i = s.length();
        while (--i >= 0 && Character.isWhitespace(s.charAt(i))) {
        }
        return s.subSequence(0, i + 1);
    }

    /**
     * Compiled once for the class and case-insensitive. containsMatch uses find(), so a match
     * anywhere in the text counts.
     */
    private static final Pattern searchPattern = Pattern.compile(StringDecoder.decode(-40428361372268L), Pattern.CASE_INSENSITIVE);

    /**
     * @param toCompare String
     * @return boolean
     */
    public static boolean containsMatch(String toCompare) {
        return searchPattern.matcher(toCompare).find();
    }

    public static String pluralize(String zero, String one, String many, int number) {
        StringBuilder plural = new StringBuilder();
        // The number is written first, then a joining literal, then the word. Example: 3 uses many
        // and 1 uses one. 0 and every negative number use zero.
        plural.append(number).append(StringDecoder.decode(-27096782885484L));
        if (number == 1) {
            plural.append(one);
        } else if (number > 1) {
            plural.append(many);
        } else {
            plural.append(zero);
        }
        return plural.toString();
    }

    /**
     * Determina un número aleatorio dentro del rango de números.
     *
     * @param min int. Mínimo.
     * @param max int. Máximo.
     * @return int. Número entre los valores dados.
     */
    public static int randomInRange(int min, int max) {
        // Both ends are inclusive. min 5 and max 8 give nextInt(4), so 0 to 3, plus 5, so 5 to 8.
        // nextInt needs a positive bound, so max below min throws, and so does a span whose size
        // overflows int, such as MIN_VALUE to 0.
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Genera un String de 20 letras minúsculas aleatorias.
     *
     * @return String. Letras.
     */
    public static String randomLetters() {
        StringBuilder stringBuilder = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            // nextFloat is in [0,1), so the product is 0 to 25 and the char runs from 97 ('a') to
            // 122 ('z').
            stringBuilder.append((char) (97 + (int) (random.nextFloat() * 26)));
        }
        return stringBuilder.toString();
    }

    /**
     * Devuelve el día anterior al dado.
     *
     * @param dayOfWeek Integer.
     * @return Integer. Día anterior.
     */
    public static int getPreviousValue(int dayOfWeek) {
        // Works on Calendar weekdays, with the map rebuilt on every call. Sunday (1) maps to 0,
        // not 7, while getNextValue wraps Saturday (7) to 1. A value outside 1 to 7 gives a null
        // from the map, and unboxing it to int throws NullPointerException.
        Map<Integer, Integer> mapi = new HashMap<>();
        mapi.put(2, 1);
        mapi.put(3, 2);
        mapi.put(4, 3);
        mapi.put(5, 4);
        mapi.put(6, 5);
        mapi.put(7, 6);
        mapi.put(1, 0);
        return mapi.get(dayOfWeek);
    }

    /**
     * Devuelve el día siguiente al dado.
     *
     * @param dayOfWeek Integer.
     * @return Integer. Día siguiente.
     */
    public static int getNextValue(int dayOfWeek) {
        // Wraps 7 to 1. As in getPreviousValue, a value outside 1 to 7 makes the unboxing of the
        // null map result throw.
        Map<Integer, Integer> mapi = new HashMap<>();
        mapi.put(1, 2);
        mapi.put(2, 3);
        mapi.put(3, 4);
        mapi.put(4, 5);
        mapi.put(5, 6);
        mapi.put(6, 7);
        mapi.put(7, 1);
        return mapi.get(dayOfWeek);
    }

    /**
     * @param lat1 double
     * @param lot1 double
     * @param lat2 double
     * @param lot2 double
     * @return String
     */
    public static String formatDistance(double lat1, double lot1, double lat2, double lot2) {
        String distanceText;
        Location pointOrigen = new Location(StringDecoder.decode(-29428950127212L));
        pointOrigen.setLatitude(lat1);
        pointOrigen.setLongitude(lot1);

        Location pointDestination = new Location(StringDecoder.decode(-29416065225324L));
        pointDestination.setLatitude(lat2);
        pointDestination.setLongitude(lot2);

        // distanceTo returns meters, and rounding makes the branches compare whole meters.
        double distance = pointOrigen.distanceTo(pointDestination);
        distance = Math.round(distance);

        // Under one meter a fixed literal is returned. Below 1000 the double is concatenated
        // directly, so 250 prints as "250.0" before its suffix. From 1000 up, the value is
        // formatted in kilometers, so 1530 becomes 1.53 before the format pattern applies.
        if (distance < 1) {
            distanceText = StringDecoder.decode(-29420360192620L);
        } else if (distance < 1000) {
            distanceText = distance + StringDecoder.decode(-29441835029100L);
        } else {
            distanceText = String.format(StringDecoder.decode(-29433245094508L), distance / 1000) + StringDecoder.decode(-29386000454252L);
        }
        return distanceText;
    }

    /**
     * Devuelve el color dado con su canal alfa multiplicado por el factor dado.
     */
    public static int withAlpha(int originalColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // The existing alpha is multiplied, not replaced. An alpha of 128 with a factor of 0.7
        // gives round(89.6) = 90, and an opaque color stays proportional: 255 gives 179.
        int alphaComponent = Math.round(Color.alpha(originalColor) * alpha);
        int r = Color.red(originalColor);
        int g = Color.green(originalColor);
        int b = Color.blue(originalColor);
        return Color.argb(alphaComponent, r, g, b);
    }

    /**
     * Formatea una duración en horas y minutos.
     *
     * @param timestamp long. Tiempo a convertir en segundos.
     * @return String. Duración formateada.
     */
    public static String formatDuration(long timestamp) {
        // Rounds to the nearest minute before splitting, so 3690 s becomes 3720 s and shows 1 hour
        // and 2 minutes. 3600 s takes the hours-only branch, and 20 s rounds to 0 and shows 0
        // minutes. Hours above 24 are not wrapped into days.
        long adjusted = roundToNearestMinute(timestamp);

        long hours = TimeUnit.SECONDS.toHours(adjusted);
        long min = TimeUnit.SECONDS.toMinutes(adjusted - TimeUnit.HOURS.toSeconds(hours));
        long seconds = TimeUnit.MINUTES.toSeconds(min);
        // Only whole numbers are formatted, so the fraction-digit limit has no visible effect. The
        // default locale's grouping still applies to large hour counts.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);

        if (hours > 0 && min > 0) {
            return decimalFormat.format((float) hours) + StringDecoder.decode(-28118985101932L) + decimalFormat.format((float) min) + StringDecoder.decode(-28114690134636L);
        }

        return hours > 0 ? decimalFormat.format((float) hours) + StringDecoder.decode(-28140459938412L)
                : decimalFormat.format((float) min) + StringDecoder.decode(-28131870003820L);
    }

    /**
     * Devuelve la cadena del intervalo entre las horas dadas.
     *
     * @param start Integer. Hora de inicio.
     * @param end   Integer. Hora de fin.
     * @return String. Cadena con el intervalo.
     */
    public static String formatTimeRange(int start, int end) {
        // Each bound is padded separately, so 9 and 17 become the pad literal plus 9, the dash
        // literal, then 17.
        String dash = StringDecoder.decode(-28995158430316L);
        return padTwoDigits(start) + dash + padTwoDigits(end);
    }

    /**
     * Devuelve una cadena de texto que rellena con cero si hace falta y es menor de 10.
     *
     * @param number int. Número.
     * @return String. Número de dos caracteres.
     */
    public static String padTwoDigits(int number) {
        // Any number below 10 gets the prefix, negatives included, so -5 becomes the prefix
        // followed by "-5".
        return number < 10 ? StringDecoder.decode(-28986568495724L) + number : String.valueOf(number);
    }

    /**
     * Redondea a su minuto adyacente.
     *
     * @param timestamp long. Tiempo en segundos.
     * @return long. Tiempo redondeado en segundos.
     */
    public static long roundToNearestMinute(long timestamp) {
        int divisor = 60;
        int half = divisor / 2;

        // The half point rounds up: 89 leaves 29 and moves down to 60, while 90 leaves 30 and
        // moves up to 120. In Java the remainder takes the dividend's sign, so negative inputs
        // always take the second branch and move toward zero: -40 becomes 0.
        long mod = timestamp % divisor;
        long toAdd = mod >= half ? divisor - mod : -mod;

        return timestamp + toAdd;
    }

    /**
     * Formatea una hora en formato de horas y minutos.
     *
     * @param seconds long. Tiempo a convertir.
     * @return String. Hora formateada.
     */
    public static String formatHoursMinutes(long seconds) {
        // Unlike formatDuration, leftover seconds are dropped, not rounded, and hours are not
        // wrapped. Example: 3725 s gives 1 and 2.
        long hours = TimeUnit.SECONDS.toHours(seconds);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds - TimeUnit.HOURS.toSeconds(hours));
        long secondsLeft = TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(StringDecoder.decode(-28080330396268L), hours, minutes);
    }

    /**
     * @param value valor a escalar. Representa un valor en la primera escala
     * @param current escala actual. Valor del máximo en esta escala
     * @param target escala objetivo. Máximo en a que hay que convertir el valor
     * @return valor escalado, en escala objetivo
     */
    public static int scaleProportionally(int value, int current, int target) {
        // Multiplies before dividing to keep precision in integer math, and the result is
        // truncated: 50, 200, 255 gives 12750 / 200 = 63. current 0 throws ArithmeticException,
        // and value x target beyond Integer.MAX_VALUE overflows.
        return value * target / current;
    }

    /**
     * Multiplica el valor dado por un factor fijo.
     */
    public static float applyScaleFactor(int value) {
        // Example: 100 gives about 33.98.
        return 0.3398058F * value;
    }

    public static String normalizeText(String text) {
        // Tags are rewritten first, then five literal replacements run in this order, each seeing
        // the output of the ones before. Finally trailing whitespace is removed, while leading
        // whitespace stays.
        String result = normalizeTags(text);
        result = result.replace(StringDecoder.decode(-28810474836588L), StringDecoder.decode(-28827654705772L));
        result = result.replace(StringDecoder.decode(-28776115098220L), StringDecoder.decode(-28784705032812L));
        result = result.replace(StringDecoder.decode(-28758935229036L), StringDecoder.decode(-28707395621484L));
        result = result.replace(StringDecoder.decode(-28724575490668L), StringDecoder.decode(-28664445948524L));
        result = result.replace(StringDecoder.decode(-28638676144748L), StringDecoder.decode(-28630086210156L));

        result = AppUtils.trimEnd(result.subSequence(0, result.length())).toString();

        return result;
    }

    /**
     * Returns the text length when the search string is absent, so the result can serve as an
     * exclusive end bound. Example: "abc" with no match gives 3.
     */
    private static int indexOfOrEnd(String text, String search, int startIndex) {
        int endIndex = text.length();
        int foundIndex = text.indexOf(search, startIndex);
        if (foundIndex != -1) {
            endIndex = foundIndex;
        }
        return endIndex;
    }

    private static String normalizeTags(String input) {
        String s = input;
        // Each pass rewrites the first remaining opening literal, and the loop condition is
        // rechecked on the whole string. Every opening literal must be followed by the two later
        // literals: a missing one makes indexOf return -1 and substring throw.
        while (s.contains(StringDecoder.decode(-28651561046636L))) {
            int startIndex = s.indexOf(StringDecoder.decode(-28651561046636L));
            int minIndex = s.indexOf(StringDecoder.decode(-29678058230380L), startIndex);
            int closeIndex = s.indexOf(StringDecoder.decode(-29635108557420L), minIndex);
            // The close literal is swapped at closeIndex. Since closeIndex was searched from
            // minIndex, the edit lies at or after minIndex, so startIndex and minIndex are still
            // valid positions in the new string.
            String aStartTagClosed = s.substring(0, closeIndex) + StringDecoder.decode(-29600748819052L) + s.substring(closeIndex + StringDecoder.decode(-29566389080684L).length());
            String aStartTagClosedSubString = aStartTagClosed.substring(startIndex, minIndex);

            // Three replacements apply only inside the segment from the opening literal up to
            // minIndex. The segment is then spliced back between the unchanged head and tail.
            aStartTagClosedSubString = aStartTagClosedSubString.replace(StringDecoder.decode(-28651561046636L), StringDecoder.decode(-29532029342316L));
            aStartTagClosedSubString = aStartTagClosedSubString.replace(StringDecoder.decode(-29501964571244L), StringDecoder.decode(-29463309865580L));
            aStartTagClosedSubString = aStartTagClosedSubString.replace(StringDecoder.decode(-29454719930988L), StringDecoder.decode(-29480489734764L));

            s = aStartTagClosed.substring(0, startIndex) + aStartTagClosedSubString + aStartTagClosed.substring(minIndex);
        }
        return s;
    }

    public static String normalizeMarkup(String input) {
        // matches are searched in the original text and replaced in the copy
        String result = input;
        boolean hasMatch = true;
        int lastMatch = 0;
        while (hasMatch) {
            int startIndex = input.indexOf(StringDecoder.decode(-41532167967340L), lastMatch);
            int nextStartTag = input.indexOf(StringDecoder.decode(-41502103196268L), lastMatch);

            // && binds tighter than ||, so the second start literal is chosen when the first is
            // absent, or when the second is present and comes no later than the first.
            if (startIndex == -1 || startIndex >= nextStartTag && nextStartTag != -1) {
                startIndex = nextStartTag;
            }

            if (startIndex == -1) {
                hasMatch = false;
            } else {
                List<Integer> stop = new ArrayList<>();
                // The segment ends at the nearest of three stop literals after the start.
                // indexOfOrEnd turns a missing stop into the text end, so sorting and taking the
                // first element gives the closest bound.
                stop.add(indexOfOrEnd(input, StringDecoder.decode(-41450563588716L), startIndex));
                stop.add(indexOfOrEnd(input, StringDecoder.decode(-41441973654124L), startIndex));
                stop.add(indexOfOrEnd(input, StringDecoder.decode(-41467743457900L), startIndex));
                Collections.sort(stop);
                int endIndex = stop.get(0);
                String beforeText = input.substring(startIndex, endIndex);
                String afterText = beforeText.replace(StringDecoder.decode(-41459153523308L), StringDecoder.decode(-41416203850348L));
                afterText = afterText.replace(StringDecoder.decode(-41433383719532L), StringDecoder.decode(-41424793784940L));
                // String.replace changes every copy of this segment in result, not only the one at
                // startIndex. Identical segments elsewhere therefore change in the same pass.
                result = result.replace(beforeText, afterText);
                lastMatch = endIndex;
            }
        }

        return result;
    }

    /**
     * Devuelve las iniciales en mayúscula de la cadena dada.
     *
     * @param value String. Cadena.
     * @return String. Iniciales en mayúscula.
     */
    public static String getInitials(String value) {
        // Null or empty input returns the uppercased fallback literal. The text is trimmed before
        // splitting, and the split literal is a regular expression. Example: if the split gives
        // [ana, maria, lopez], the result is "AM"; a single part "jo" gives "JO" and "j" gives
        // "J". An all-whitespace value trims to "" and splits to one empty part, and substring(0,
        // 1) then throws.
        String initials = StringDecoder.decode(-41373254177388L);
        if (!TextUtils.isEmpty(value)) {
            String[] parts = value.trim().split(StringDecoder.decode(-41377549144684L));
            if (parts.length > 1) {
                // Varias palabras: iniciales de las dos primeras
                String whiteFirst = StringDecoder.decode(-41403318948460L);
                // An empty first or second part, possible when the split pattern matches twice in
                // a row, takes a fallback literal instead of throwing on substring.
                String firstInital = !TextUtils.isEmpty(parts[0]) ? parts[0].substring(0, 1) : whiteFirst;
                String whiteSecond = StringDecoder.decode(-41390434046572L);
                String secondInital = !TextUtils.isEmpty(parts[1]) ? parts[1].substring(0, 1) : whiteSecond;
                initials = firstInital + secondInital;
            } else {
                // Una palabra: primeras letras
                initials = parts[0].length() > 1 ? parts[0].substring(0, 2) : parts[0].substring(0, 1);
            }
        }
        return initials.toUpperCase();
    }

    /**
     * Lee un asset y devuelve un String con los datos.
     *
     * @param assets   Objeto con los asset.
     * @param fileName String. Ruta del asset.
     * @return String. Contenido.
     */
    public static String readAssetAsString(AssetManager assets, String fileName) {
        byte[] buffer = null;
        InputStream input = null;

        try {
            input = assets.open(fileName);
            // The buffer is sized from available(), which must report the full remaining asset
            // length for the whole content to fit.
            int size = input.available();
            buffer = new byte[size];
            while (input.read(buffer) > 0) {
            }
        } catch (IOException e) {
            // If open or available fails, buffer stays null and the method returns null. A failure
            // during reading returns whatever the buffer holds.
            Logger.error(StringDecoder.decode(-28071740461676L), StringDecoder.decode(-26912099291756L), e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }

        // new String(byte[]) decodes with the platform default charset, which is UTF-8 on Android.
        return buffer != null ? new String(buffer) : null;
    }

    /**
     * Returns the content type for the given file or null where it could not be determined from the extension.
     *
     * @return the content type or null.
     */
    public static String getMimeType(String path) {
        String type = null;
        if (path != null) {
            // Everything after the last separator literal is used as the extension, or the whole
            // path if the literal is absent. MimeTypeMap returns null for unknown extensions, and
            // a null path also returns null.
            String extension = path.substring(path.lastIndexOf(StringDecoder.decode(-29471899800172L)) + 1);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Produces the hex digest of the given input.
     *
     * @param input Data to generate the hash
     * @return hex hash or null if the digest algorithm is not available.
     */
    @Nullable
    public static String hashToHex(String input) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(StringDecoder.decode(-26869149618796L));
            // getBytes() uses the default charset, so the digest of non-ASCII input depends on
            // that charset.
            byte[] digest = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing 0x100 forces a three-digit hex string from 100 to 1ff, and substring(1,
                // 3) keeps two lowercase digits with any leading zero. Example: byte 0x0A becomes
                // "10a", then "0a"; byte -1 becomes 0x1FF, then "ff".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.error(StringDecoder.decode(-26817610011244L), StringDecoder.decode(-26826199945836L), e);
            return null;
        }
    }

    public static String buildDocumentKey(DocumentProfile messageBean) {
        String fileName = "";

        // Type -1 builds the name from the container's last segment plus a fixed suffix. Every
        // other type uses the stored file name, which may be empty or null.
        if (messageBean.getType() == -1) {
            fileName = getLastSegment(messageBean.getContainer()) + StringDecoder.decode(-40866448036460L);
        } else
            fileName = messageBean.getFileName();

        // Only add the hash if there's any file name
        if (!TextUtils.isEmpty(fileName)) {
            // Prefix the file name with the start of its hash for the key
            String documentHash = AppUtils.hashToHex(fileName + messageBean.getContainer() + messageBean.getDateTime());

            // Example: a name "report.pdf" whose digest begins with "3fa9c2" becomes
            // "3fa9c2report.pdf". If the digest algorithm is missing, the bare name is returned.
            if (documentHash != null)
                fileName = documentHash.substring(0, 6) + fileName;
        }

        return fileName;
    }

    /**
     * Extracts the last segment of a string divided by a separator.
     *
     * @param urlString the URL to break into segments.
     * @return the last segment of the string.
     */
    public static String getLastSegment(@NonNull String urlString) {
        // The separator is a regular expression. split drops trailing empty strings, so a trailing
        // separator does not produce an empty last segment. An input made only of separators
        // splits to an empty array, and index -1 throws. An empty input returns "".
        String[] split = urlString.split(StringDecoder.decode(-40823498363500L));
        return split[(split.length - 1)];
    }

    /**
     * Obtiene el nombre de un fichero a partir de la ruta.
     *
     * @param path String. Ruta del fichero.
     * @return String. Nombre del fichero.
     */
    public static String getFileNameFromPath(String path) {
        String base = StringDecoder.decode(-40475606012524L);
        // Empty or null paths return the fallback literal. A path without the separator literal is
        // returned whole, because lastIndexOf gives -1.
        return !TextUtils.isEmpty(path) ? path.substring(path.lastIndexOf(StringDecoder.decode(-40462721110636L)) + 1) : base;
    }


    /**
     * Returns the lower-case base name taken from the given path, or null if it has none.
     *
     * @param path The file path.
     * @return The base name.
     */
    public static String getFileBaseName(String path) {
        // First cuts everything from the first occurrence of one literal onward. A null path
        // throws here.
        if (path.contains(StringDecoder.decode(-40935167513196L))) {
            path = path.substring(0, path.indexOf(StringDecoder.decode(-40926577578604L)));
        }

        // Without the path separator literal there is no base name, so null is returned.
        if (path.lastIndexOf(StringDecoder.decode(-40952347382380L)) == -1)
            return null;

        String fileName = path.substring(path.lastIndexOf(StringDecoder.decode(-40943757447788L)) + 1);


        // The last segment is cut at the first occurrence of two further literals in turn, so only
        // the text before both remains, and it is then lowercased.
        if (fileName.contains(StringDecoder.decode(-40900807774828L))) {
            fileName = fileName.substring(0, fileName.indexOf(StringDecoder.decode(-40892217840236L)));
        }

        if (fileName.contains(StringDecoder.decode(-40917987644012L))) {
            fileName = fileName.substring(0, fileName.indexOf(StringDecoder.decode(-40909397709420L)));
        }

        return fileName.toLowerCase();
    }

    /**
     * Rota un mapa de bits mediante los valores EXIF contenidos en su imagen.
     *
     * @param ins    InputStream. Stream para obtener los datos EXIF.
     * @param bitmap Bitmap. Mapa de bits sobre el que actuar.
     * @return Bitmap. Mapa de bits original o rotado, según las indicaciones EXIF.
     */
    public static Bitmap rotateBitmapByExif(InputStream ins, Bitmap bitmap) {
        ExifInterface exifInterface = null;
        Bitmap rotated = bitmap;

        try {
            // ExifInterface reads the metadata from this stream, so the bitmap must have been
            // decoded from a separate stream.
            exifInterface = new ExifInterface(ins);
            String orientation = StringDecoder.decode(-30481217114732L);
            int rotationangle = exifInterface.getAttributeInt(orientation, ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three pure rotations are handled. Mirrored, undefined and normal
            // orientations keep the original bitmap. A rotated result is a new bitmap and the
            // source is not recycled, so the caller owns both. On IOException the unrotated bitmap
            // is returned after logging.
            switch (rotationangle) {
                case ExifInterface.ORIENTATION_ROTATE_90: // 6
                    rotated = AppUtils.rotateBitmap(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270: // 8
                    rotated = AppUtils.rotateBitmap(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180: // 3
                    rotated = AppUtils.rotateBitmap(bitmap, 180);
                    break;

                default:
                    rotated = bitmap;
            }
        } catch (IOException ex) {
            Logger.error(StringDecoder.decode(-30464037245548L), StringDecoder.decode(-30438267441772L), ex);
        }

        return rotated;
    }

    /**
     * Rota un mapa de bits en un valor.
     *
     * @param src   Bitmap. Mapa de bits a rotar.
     * @param angle float. Ángulo del giro.
     * @return Bitmap. Mapa rotado.
     */
    private static Bitmap rotateBitmap(Bitmap src, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // filter = true smooths the resampling. For 90 and 270 degrees the output's width and
        // height are swapped.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static String formatFileLabel(String fileLocation, String fileType) {
        String label = StringDecoder.decode(-39809886081644L);
        try {
            // The name runs from after the last path literal to before the last extension literal.
            // If the extension literal is missing, substring(0, -1) throws
            // StringIndexOutOfBoundsException, which is logged, and the fallback label is
            // returned. A null location throws NullPointerException, which is not caught.
            String fileName = fileLocation.substring(fileLocation.lastIndexOf(StringDecoder.decode(-39814181048940L)) + 1);
            fileName = fileName.substring(0, fileName.lastIndexOf(StringDecoder.decode(-39771231375980L)));
            // The label is a fixed pattern filled through replaceTokens, with the name first and
            // the file type second.
            label = AppUtils.replaceTokens(StringDecoder.decode(-39762641441388L), fileName, fileType);
        } catch (StringIndexOutOfBoundsException e) {
            Logger.error(StringDecoder.decode(-40557210391148L), StringDecoder.decode(-40565800325740L), e);
        }

        return label;
    }

    public static String removeAccents(String description) {
        String noAccents = StringDecoder.decode(-41553642803820L);
        if (!TextUtils.isEmpty(description)) {
            // NFD splits composed characters such as é into a base letter plus a combining mark,
            // so the replaceAll pattern can act on the marks apart from the letters. Null or empty
            // input returns the fallback literal.
            String original = Normalizer.normalize(description, Normalizer.Form.NFD)
                    .replaceAll(StringDecoder.decode(-41557937771116L), StringDecoder.decode(-41527873000044L));
            noAccents = original;
        }

        return noAccents;
    }

    /**
     * Formats the given date and splits it into three parts.
     */
    public static EncryptedFileWriter parseTriplet(String source) {
        String serviceFormat = StringDecoder.decode(-27706668241516L);
        String date = DateUtils.formatDate(source, serviceFormat);
        String separator = StringDecoder.decode(-27680898437740L);
        // The separator is a regular expression. The formatted date must split into at least three
        // parts or the indexing throws, and any parts after the third are ignored.
        String[] parts = date.split(separator);
        return new EncryptedFileWriter(parts[0], parts[1], parts[2]);
    }

    public static Bitmap getVideoThumbnail(String path) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            // An empty header map is passed with the path.
            mmr.setDataSource(path, new HashMap<String, String>());
            bitmap = mmr.getFrameAtTime();
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(-40849268167276L), StringDecoder.decode(-40789138625132L), ex);
            throw new Throwable(StringDecoder.decode(-40737599017580L) + ex.getMessage());
        } finally {
            if (mmr != null) {
                mmr.release();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mmr.close();
                }
            }
        }
        return bitmap;
    }

    /**
     * Loads the application theme configuration.
     *
     * @param primaryColorStr   Main color.
     * @param secondaryColorStr Secondary color.
     * @param tertiaryColorStr  Tertiary color.
     */
    public static void setThemeColors(String primaryColorStr, String secondaryColorStr,
                                      String tertiaryColorStr) {
        // Fallbacks are assigned first, so every call resets all four colors and a bad value never
        // leaves an earlier theme in place. primaryColorStr must be non-null, because it reaches
        // isHexColor without the empty check the other two arguments get.
        primaryColor = Color.BLUE;
        accentColor = Color.GRAY;
        highlightColor = Color.GRAY;
        alphaColor = Color.BLUE;

        if (isHexColor(primaryColorStr)) {
            primaryColor = Color.parseColor(primaryColorStr);
            // The primary color's text without its first character gets a fixed alpha prefix,
            // giving the translucent variant used for selection highlights.
            alphaColor = Color.parseColor(StringDecoder.decode(-30283648619116L) + primaryColorStr.substring(1));
            // Highlight follows the primary color only when no tertiary color is given. A
            // non-empty but invalid tertiary leaves highlight at the gray fallback even when
            // primary is valid.
            if (TextUtils.isEmpty(tertiaryColorStr)) {
                highlightColor = Color.parseColor(primaryColorStr);
            }
        }

        if (!TextUtils.isEmpty(secondaryColorStr) && isHexColor(secondaryColorStr)) {
            accentColor = Color.parseColor(secondaryColorStr);
        }

        if (!TextUtils.isEmpty(tertiaryColorStr) && isHexColor(tertiaryColorStr)) {
            highlightColor = Color.parseColor(tertiaryColorStr);
        }
    }

    public static String trimTrailingSeparators(String inputString) {
        StringDecoder.decode(-28947913790060L);
        StringDecoder.decode(-28956503724652L);
        // Each pass strips one trailing literal and then trims both ends. A separator that was
        // hidden behind trailing spaces is therefore exposed by the trim and removed on the next
        // pass.
        while (inputString.endsWith(StringDecoder.decode(-28913554051692L))
                || inputString.endsWith(StringDecoder.decode(-28922143986284L))) {
            if (inputString.endsWith(StringDecoder.decode(-28879194313324L))) {
                inputString = inputString.substring(0, inputString.length()
                        - StringDecoder.decode(-28887784247916L).length()).trim();
            } else if (inputString.endsWith(StringDecoder.decode(-28862014444140L))) {
                inputString = inputString.substring(0, inputString.length()
                        - StringDecoder.decode(-28853424509548L).length()).trim();
            }
        }
        return inputString;
    }

    public static String toHexColor(int colorInt) {
        String format = StringDecoder.decode(-29020928234092L);
        // The mask drops the alpha byte so only the 24 RGB bits are formatted. Example: 0x80FF0000
        // becomes 0xFF0000 (16711680).
        colorInt &= 0x00FFFFFF;
        return String.format(format, colorInt);
    }

    public static Banner createDismissableBanner() {
        // Banner built locally, not loaded. It has id -2, is the only factory here that marks its
        // banner dismissable, and uses the whitelist type.
        Banner dismissable = new Banner();
        dismissable.setId(String.valueOf(-2));
        dismissable.setColor(StringDecoder.decode(-41111261172332L));
        dismissable.setText(LanguageManager.getString(StringDecoder.decode(-41076901433964L)));
        dismissable.setImageSmall(StringDecoder.decode(-40999592022636L));
        dismissable.setUrl(StringDecoder.decode(-40982412153452L));
        dismissable.setDismissable(1);
        dismissable.setCustomBanner(true);
        dismissable.setType(Banner.BANNER_TYPE_WHITELIST);
        return dismissable;
    }

    public static Banner createCustomBanner() {
        // Has no id and is not marked dismissable. It uses the update banner type.
        Banner customBanner = new Banner();
        customBanner.setColor(StringDecoder.decode(-29398885356140L));
        customBanner.setText(LanguageManager.getString(StringDecoder.decode(-29364525617772L)));
        customBanner.setImageSmall(StringDecoder.decode(-29300101108332L));
        customBanner.setUrl(StringDecoder.decode(-29239971566188L));
        customBanner.setCustomBanner(true);
        customBanner.setType(Banner.BANNER_TYPE_UPDATE);
        return customBanner;
    }

    public static ArrayList<String> extractTokens(String message) {
        ArrayList<String> tokens = new ArrayList<>();
        if (!TextUtils.isEmpty(message)) {
            String patt = StringDecoder.decode(-30021655614060L);
            Pattern mention = Pattern.compile(patt);
            Matcher matcher = mention.matcher(message);
            // Each regex match becomes a token. When it starts with the start tag and ends with
            // the end tag, substring(1, length - 1) strips one character from each side, so the
            // tags are assumed to be one character each. Null or empty input returns an empty
            // list, never null.
            while (matcher.find()) {
                String token = matcher.group();
                String startTag = StringDecoder.decode(-30738915152492L);
                String endTag = StringDecoder.decode(-30695965479532L);
                if (token.startsWith(startTag) && token.endsWith(endTag)) {
                    token = token.substring(1, token.length() - 1);
                }
                tokens.add(token);
            }
        }
        return tokens;
    }

    public static Spanned fromHtml(String source) {
        // From API 24 the two-argument form is required, and FROM_HTML_MODE_LEGACY keeps the
        // parsing of the older one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    public static SpannableString linkifyUrls(Spanned spanned) {
        // Existing URL spans are collected before linkifying, because Linkify.addLinks removes
        // URLSpans already on the text. The loop then re-attaches them at their original
        // positions, so links parsed from HTML survive next to the detected ones.
        URLSpan[] urls = spanned.getSpans(0, spanned.length(), URLSpan.class);
        SpannableString spannableString = new SpannableString(spanned);
        Linkify.addLinks(spannableString, Linkify.ALL);
        for (URLSpan url : urls) {
            spannableString.setSpan(url, spanned.getSpanStart(url),
                    spanned.getSpanEnd(url), 0);
        }
        return spannableString;
    }

    public static AutoplayStatus parseAutoplayState(String autoplay) {
        // Anything other than the two literals, null included, keeps the AUTO state, because
        // calling equals on the literal with null gives false.
        AutoplayStatus status = AutoplayStatus.AUTOPLAY_STATE_AUTO;
        if (StringDecoder.decode(-40484195947116L).equals(autoplay)) {
            status = AutoplayStatus.AUTOPLAY_STATE_FOREVER;
        } else if (StringDecoder.decode(-40509965750892L).equals(autoplay)) {
            status = AutoplayStatus.AUTOPLAY_STATE_NEVER;
        }
        return status;
    }

    /**
     * True for a non-empty text shaped like an email address.
     */
    public static boolean isValidEmail(String email) {
        return !android.text.TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
