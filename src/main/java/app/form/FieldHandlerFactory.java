/*
 * Builds one handler instance per field type code and hands them out by the type of a
 * GenericField. All handlers share the same Context, FormController and FieldSectionView. Each
 * type has only one shared instance, so getHandler rebinds that instance on every call. A second
 * request for the same type returns the same object, reset and bound to the newer field, so a
 * caller must finish with one field's holder before asking for another of that type.
 */
package app.form;

import android.content.Context;

import com.valtevel.woworker.beans.GenericField;

import java.util.HashMap;

import app.form.fields.TextFormField;
import app.form.fields.MultilineTextField;
import app.form.fields.ImagesField;
import app.form.fields.VideoFormField;
import app.form.fields.DocumentField;
import app.form.fields.ProductQuantityField;
import app.form.fields.DateTimeField;
import app.form.fields.DateFormField;
import app.form.fields.DocumentFieldHandler;
import app.form.fields.RadioFieldView;
import app.form.fields.DecimalField;
import app.form.fields.ProductFieldWidget;
import app.form.fields.SignatureField;
import app.form.fields.CheckBoxFieldView;
import app.form.fields.HtmlField;

import app.util.FieldTypes;

import sections.RepeatableSectionHandler;
import special.SpecialFieldHandler;

public class FieldHandlerFactory {
    /**
     * Keyed by the integer returned from GenericField.getType(); HashMap keeps one holder per key,
     * so a later put with an existing key replaces the earlier handler.
     */
    private HashMap<Integer, FieldHolder> handlers;
    private Context context;

    public FieldHandlerFactory(Context context, FormController controller, FieldSectionView view) {
        this.context = context;
        registerHandlers(controller, view);
    }

    private void registerHandlers(FormController controller, FieldSectionView view) {
        handlers = new HashMap<>();
        handlers.put(0, new TextFormField(context, controller, view));
        handlers.put(1, new MultilineTextField(context, controller, view));
        handlers.put(2, new ImagesField(context, controller, view));
        handlers.put(3, new VideoFormField(context, controller, view));
        handlers.put(4, new DocumentField(context, controller, view));
        handlers.put(5, new ProductQuantityField(context, controller, view));
        handlers.put(6, new DateTimeField(context, controller, view));
        handlers.put(7, new DateFormField(context, controller, view));
        handlers.put(8, new DocumentFieldHandler(context, controller, view));
        handlers.put(9, new RadioFieldView(context, controller, view));
        handlers.put(10, new DecimalField(context, controller, view));
        handlers.put(11, new ProductFieldWidget(context, controller, view));
        handlers.put(12, new RepeatableSectionHandler(context, controller, view));
        handlers.put(13, new SignatureField(context, controller, view));
        handlers.put(998, new CheckBoxFieldView(context, controller, view));
        handlers.put(999, new HtmlField(context, controller, view));

        // Registered after the numeric keys; if the value of TYPE_SIGNATURE equals any of them,
        // this handler takes that slot instead of adding a new one.
        handlers.put(FieldTypes.TYPE_SIGNATURE, new SpecialFieldHandler(context, controller, view));
    }

    /**
     * Returns null for a type code with no registered handler, without resetting or binding
     * anything. Otherwise reset runs before bind, so state left by the previous field bound to
     * this shared holder does not carry into the new one.
     */
    public FieldHolder getHandler(GenericField field) {
        FieldHolder holder = handlers.get(field.getType());

        if (holder != null) {
            holder.reset();
            holder.bind(field);
        }

        return holder;
    }
}
