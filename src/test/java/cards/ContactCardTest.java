/*
 * Checks ContactCard.parse on vCard text: only the first BEGIN/END block is read, a line that
 * starts with whitespace continues the value before it, and backslash escapes are undone.
 */
package cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The shared contact that a chat reads from a vCard file.
 */
public class ContactCardTest {

    @Test
    public void readsTheNameAndTheNumbersOfTheFirstCard() {
        // The FN line is folded: the CRLF and one leading space are dropped, so " Ruiz" joins
        // "Ana" to give "Ana Ruiz". The grouped item1.TEL line still counts as a number, and the
        // second card's TEL:1 is ignored, so the list holds two numbers.
        ContactCard card = ContactCard.parse("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ana\r\n  Ruiz\r\n"
                + "TEL;TYPE=CELL:+34 600 000 001\r\nitem1.TEL:912345678\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nFN:Other\r\nTEL:1\r\nEND:VCARD\r\n");

        assertEquals("Ana Ruiz", card.getFormattedName().getValue());
        assertEquals(2, card.getPhoneNumbers().size());
        assertEquals("+34 600 000 001", card.getPhoneNumbers().get(0).getValue());
        assertEquals("CELL", card.getPhoneNumbers().get(0).getType());
        assertEquals("912345678", card.getPhoneNumbers().get(1).getValue());
    }

    @Test
    public void textWithoutACardGivesNoNameAndNoNumbers() {
        // Lines outside a BEGIN:VCARD and END:VCARD pair are not read, so the name is null and the
        // number list is empty but not null.
        ContactCard card = ContactCard.parse("FN:Outside\nTEL:1\n");

        assertNull(card.getFormattedName());
        assertTrue(card.getPhoneNumbers().isEmpty());
    }

    @Test
    public void escapedCharactersAreRestored() {
        ContactCard card = ContactCard.parse("BEGIN:VCARD\nFN:Ruiz\\, Ana\nEND:VCARD");

        assertEquals("Ruiz, Ana", card.getFormattedName().getValue());
    }
}
