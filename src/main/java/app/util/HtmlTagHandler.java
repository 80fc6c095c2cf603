/*
 * Html.TagHandler adding fixed text for two decoded tags, which Html.fromHtml passes here because
 * its own parser doesn't handle them.
 */
package app.util;

import android.text.Editable;
import android.text.Html;

import strings.StringDecoder;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // The first tag's text follows its content (on close); the second tag's text precedes
            // it (on open).
            if (tag.equals(StringDecoder.decode(-8074372731500L))) {
                if (!opening) {
                    output.append(StringDecoder.decode(-8018538156652L));
                }
            }

            if (tag.equals(StringDecoder.decode(-8009948222060L))) {
                if (opening) {
                    output.append(StringDecoder.decode(-8040012993132L));
                }
            }
        }
}
