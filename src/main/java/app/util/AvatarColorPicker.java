package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.Gson;

/**
 * Picks a display colour for a tag, and keeps the list of colour names loaded from assets in a
 * static field so only the first call reads the asset.
 */
public class AvatarColorPicker {

    public static ArrayList<String> colorNames = new ArrayList<>();

    public String pick(Context context, String tag) {
        // Default when the tag is empty: the accent colour with its alpha byte masked off, so only
        // the RGB bits reach the formatter.
        String color = String.format(
                StringDecoder.decode(-77923425866348L),
                ContextCompat.getColor(context, R.color.colorAccent)
                        & ~(0xFF << 24)
        );

        // The list is loaded only while it is empty, so an asset that parses to an empty list is
        // read again on every call.
        if (colorNames.size() == 0) {
            String json = AppUtils.readAssetAsString(context.getAssets(), StringDecoder.decode(-77863296324204L));
            colorNames = new ArrayList<>();
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            Gson parser = new Gson();
            colorNames = parser.fromJson(json, type);
        }

        if (!TextUtils.isEmpty(tag)) {
            // Seleccionem el color a partir del hash del tag: en prenem els 6 primers caràcters
            // hexadecimals i els convertim en un número.
            String hexCode = AppUtils.hashToHex(tag).substring(0, 6);
            // Hacemos módulo con el tamaño de la lista para obtener la referencia a la lista de
            // colores que leemos arriba.
            int colorRef = Integer.parseInt(hexCode, 16) % colorNames.size();
            // The modulo already keeps the index below the size, so this check only passes.
            if (colorRef < colorNames.size()) {
                color = colorNames.get(colorRef);
            }
        }
        return color;
    }

}
