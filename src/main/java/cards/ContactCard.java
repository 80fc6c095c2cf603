/*
 * Parses vCard text line by line after joining folded lines. Properties count only between
 * BEGIN:VCARD and the first END:VCARD after it. The FN value becomes the formatted name, and each
 * TEL value is added to the phone list with its type. Group prefixes such as item1. are stripped
 * and values are unescaped; all other properties are ignored.
 */
package cards;

import java.util.ArrayList;
import java.util.List;

import cardfields.PhoneEntry;

/**
 * A shared contact read from vCard text: its formatted name (FN) and its telephone numbers (TEL).
 * Only the first card of the text is read.
 */
public class ContactCard {

    /**
     * Stays null when the card has no FN; a later FN replaces an earlier one.
     */
    private PhoneEntry formattedName;
    private final List<PhoneEntry> phoneNumbers = new ArrayList<>();

    public static ContactCard parse(String text) {
        ContactCard card = new ContactCard();
        // Null text gives an empty card instead of an exception.
        if (text == null) {
            return card;
        }
        // Folded lines (a line break followed by a space or tab) continue the line before.
        String unfolded = text.replace("\r\n", "\n").replace("\n ", "").replace("\n\t", "");
        boolean inside = false;
        for (String line : unfolded.split("\n")) {
            String upper = line.trim().toUpperCase();
            if (upper.equals("BEGIN:VCARD")) {
                inside = true;
                continue;
            }
            if (upper.equals("END:VCARD")) {
                // An END before any BEGIN is ignored. After a BEGIN it stops the loop, so later
                // cards are never read.
                if (inside) {
                    break;
                }
                continue;
            }
            int colon = line.indexOf(':');
            // Lines outside a card and lines with no colon carry no property and are skipped.
            if (!inside || colon < 0) {
                continue;
            }
            // "TEL;TYPE=CELL:600" splits into name "TEL" and parameter "TYPE=CELL".
            String[] params = line.substring(0, colon).split(";");
            String name = params[0].trim().toUpperCase();
            int dot = name.indexOf('.');
            // A grouped name such as "ITEM1.TEL" becomes "TEL".
            if (dot >= 0) {
                name = name.substring(dot + 1);
            }
            // Only the first colon splits name from value, so colons inside the value stay.
            String value = unescape(line.substring(colon + 1).trim());
            if (name.equals("FN")) {
                card.formattedName = new PhoneEntry(value, null);
            } else if (name.equals("TEL")) {
                card.phoneNumbers.add(new PhoneEntry(value, typeOf(params)));
            }
        }
        return card;
    }

    private static String typeOf(String[] params) {
        for (int i = 1; i < params.length; i++) {
            String param = params[i].trim();
            if (param.toUpperCase().startsWith("TYPE=")) {
                // The first TYPE= parameter or the first bare parameter wins. "TYPE=CELL" gives
                // "CELL" and a bare "HOME" gives "HOME"; parameters such as "PREF=1" are passed
                // over.
                return param.substring(5);
            } else if (!param.contains("=")) {
                return param;
            }
        }
        return null;
    }

    private static String unescape(String value) {
        return value.replace("\\,", ",").replace("\\;", ";").replace("\\n", "\n").replace("\\N", "\n").replace("\\\\", "\\");
    }

    public PhoneEntry getFormattedName() {
        return formattedName;
    }

    public List<PhoneEntry> getPhoneNumbers() {
        // Returns the card's own list, not a copy.
        return phoneNumbers;
    }
}
