/*
 * Holds 38 decoded string constants and two helpers that rewrite URLs on the API root path. Both
 * helpers return a decoded default for null or empty input. They return the URL unchanged when it
 * lacks ApiClient.getRootPath() or a needed argument is null. Otherwise they replace two decoded
 * markers with text built around the new value. The replacements run one after the other on the
 * result, so if the first inserted text contains the second marker, that text is rewritten too.
 */
package app.util;

import android.text.TextUtils;

import app.network.ApiClient;
import strings.StringDecoder;

public class UrlTemplates {

    /**
     * Each constant is decoded once, when the class is initialized.
     */
    public static final String CONSTANT_A = StringDecoder.decode(-20259194950252L);
    public static final String CONSTANT_B = StringDecoder.decode(-20194770440812L);
    public static final String CONSTANT_C = StringDecoder.decode(-20113166062188L);
    public static final String CONSTANT_D = StringDecoder.decode(-20104576127596L);
    public static final String CONSTANT_E = StringDecoder.decode(-20070216389228L);
    public static final String CONSTANT_F = StringDecoder.decode(-20035856650860L);
    public static final String CONSTANT_G = StringDecoder.decode(-20010086847084L);
    public static final String CONSTANT_H = StringDecoder.decode(-20018676781676L);
    public static final String CONSTANT_I = StringDecoder.decode(-19992906977900L);
    public static final String CONSTANT_J = StringDecoder.decode(-19932777435756L);
    public static final String CONSTANT_K = StringDecoder.decode(-19898417697388L);
    public static final String CONSTANT_L = StringDecoder.decode(-19868352926316L);
    public static final String CONSTANT_M = StringDecoder.decode(-19833993187948L);
    public static final String CONSTANT_N = StringDecoder.decode(-19808223384172L);
    public static final String CONSTANT_O = StringDecoder.decode(-20873375273580L);
    public static final String CONSTANT_P = StringDecoder.decode(-20881965208172L);
    public static final String CONSTANT_Q = StringDecoder.decode(-20856195404396L);
    public static final String CONSTANT_R = StringDecoder.decode(-20796065862252L);
    public static final String CONSTANT_S = StringDecoder.decode(-20770296058476L);
    public static final String CONSTANT_T = StringDecoder.decode(-20735936320108L);
    public static final String CONSTANT_U = StringDecoder.decode(-20744526254700L);
    public static final String CONSTANT_V = StringDecoder.decode(-20718756450924L);
    public static final String CONSTANT_W = StringDecoder.decode(-20658626908780L);
    public static final String CONSTANT_X = StringDecoder.decode(-20632857105004L);
    public static final String CONSTANT_Y = StringDecoder.decode(-20641447039596L);
    public static final String CONSTANT_Z = StringDecoder.decode(-20615677235820L);
    public static final String CONSTANT_AA = StringDecoder.decode(-20568432595564L);
    public static final String CONSTANT_AB = StringDecoder.decode(-20534072857196L);
    public static final String CONSTANT_AC = StringDecoder.decode(-20508303053420L);
    public static final String CONSTANT_AD = StringDecoder.decode(-20448173511276L);
    public static final String CONSTANT_AE = StringDecoder.decode(-20422403707500L);
    public static final String CONSTANT_AF = StringDecoder.decode(-20430993642092L);
    public static final String CONSTANT_AG = StringDecoder.decode(-20405223838316L);
    public static final String CONSTANT_AH = StringDecoder.decode(-20345094296172L);
    public static final String CONSTANT_AI = StringDecoder.decode(-32413952397932L);
    public static final String CONSTANT_AJ = StringDecoder.decode(-32379592659564L);
    public static final String CONSTANT_AK = StringDecoder.decode(-32345232921196L);
    public static final String CONSTANT_AL = StringDecoder.decode(-32323758084716L);

    public static String rewriteUrls(String oldurl, String newurl) {
        if (TextUtils.isEmpty(oldurl)) {
            // A null or empty input gives this decoded default rather than null.
            return StringDecoder.decode(-21990066770540L);
        }

        // A null newurl, or a URL outside the API root path, is returned exactly as given.
        if (newurl == null || !oldurl.contains(ApiClient.getRootPath())) {
            return oldurl;
        }

        // Each marker becomes a decoded prefix, then newurl, then two decoded suffix parts.
        // String.replace swaps every occurrence, not only the first, and the result is stored back
        // into the newurl parameter.
        newurl = oldurl.replace(StringDecoder.decode(-21977181868652L),
                StringDecoder.decode(-21921347293804L) + newurl + StringDecoder.decode(-21839742915180L) + StringDecoder.decode(-21796793242220L))
                .replace(StringDecoder.decode(-21766728471148L),
                        StringDecoder.decode(-21732368732780L) + newurl + StringDecoder.decode(-21650764354156L) + StringDecoder.decode(-21676534157932L));
        return newurl;
    }

    public static String rewriteUrlsWithParams(String oldurl, String route, String params) {
        // Same decoded default as rewriteUrls for null or empty input.
        if (TextUtils.isEmpty(oldurl)) return StringDecoder.decode(-21646469386860L);

        // All three conditions must hold; when any fails, the original URL comes back unchanged
        // rather than the default.
        if (route != null && params != null && oldurl.contains(ApiClient.getRootPath())) {

            // params gets one decoded substitution before it is inserted into the URL.
            params = params.replace(StringDecoder.decode(-21633584484972L), StringDecoder.decode(-21590634812012L));

            // Each marker becomes its own decoded prefix, then route, then a decoded middle part,
            // then the adjusted params.
            oldurl = oldurl.replace(StringDecoder.decode(-21594929779308L),
                    StringDecoder.decode(-21521915335276L) + route + StringDecoder.decode(-21457490825836L) + params)
                    .replace(StringDecoder.decode(-21448900891244L),
                            StringDecoder.decode(-20315029525100L) + route + StringDecoder.decode(-20267784884844L) + params);
        }
        return oldurl;
    }
}
