package app.form;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.TriggerConditionalField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bookkeeping of FormView's conditional fields: each field revealed by a show-conditional maps to
 * the triggers (section and chosen option) that keep it visible. A field stays visible while at
 * least one trigger holds it. Fields are matched by id.
 */
public final class ConditionalRules {

    /**
     * The class only holds static helpers and is never instantiated.
     */
    private ConditionalRules() {
    }

    /**
     * Two fields match when they are the same object or share the same non-null id. Two different
     * objects with null ids never match, and null matches only null.
     */
    private static boolean sameField(GenericField a, GenericField b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.getId() != null && a.getId().equals(b.getId());
    }

    private static boolean sameTrigger(TriggerConditionalField trigger, GenericField parent, GenericField child) {
        return sameField(trigger.getSection(), parent) && sameField(trigger.getField(), child);
    }

    /**
     * Keys are found by id with a linear scan rather than map.get, so a field object other than
     * the stored key still finds its entry.
     */
    private static GenericField findKey(HashMap<GenericField, ArrayList<TriggerConditionalField>> map, GenericField field) {
        for (GenericField key : map.keySet()) {
            if (sameField(key, field)) {
                return key;
            }
        }
        return null;
    }

    /**
     * The field that the option child of section parent revealed, or null when child reveals
     * nothing that is recorded.
     */
    public static GenericField findTarget(HashMap<GenericField, ArrayList<TriggerConditionalField>> map, GenericField parent, GenericField child) {
        if (child == null || child.getShowConditional() == null) {
            return null;
        }
        for (Map.Entry<GenericField, ArrayList<TriggerConditionalField>> entry : map.entrySet()) {
            // An entry is a candidate only when its key's id equals child's show-conditional
            // value. It is returned only if (parent, child) is among its triggers.
            if (child.getShowConditional().equals(entry.getKey().getId())) {
                for (TriggerConditionalField trigger : entry.getValue()) {
                    if (sameTrigger(trigger, parent, child)) {
                        return entry.getKey();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Records that the option child of section parent shows target; a trigger is kept once.
     */
    public static void addTrigger(HashMap<GenericField, ArrayList<TriggerConditionalField>> map, GenericField target, GenericField parent, GenericField child) {
        // The first target object recorded becomes the key. Later objects with the same id reuse
        // that key and its list.
        GenericField key = findKey(map, target);
        if (key == null) {
            key = target;
            map.put(key, new ArrayList<>());
        }
        ArrayList<TriggerConditionalField> triggers = map.get(key);
        for (TriggerConditionalField trigger : triggers) {
            if (sameTrigger(trigger, parent, child)) {
                return;
            }
        }
        triggers.add(new TriggerConditionalField(parent, child));
    }

    /**
     * Drops the trigger (parent, child) of target and tells whether no other trigger still holds
     * target visible.
     */
    public static boolean shouldHide(HashMap<GenericField, ArrayList<TriggerConditionalField>> map, GenericField target, GenericField parent, GenericField child) {
        GenericField key = findKey(map, target);
        // A target with nothing recorded counts as hidden.
        if (key == null) {
            return true;
        }
        ArrayList<TriggerConditionalField> triggers = map.get(key);
        // The loop walks backwards so that removing by index does not skip the next element. Every
        // matching trigger is dropped.
        for (int i = triggers.size() - 1; i >= 0; i--) {
            if (sameTrigger(triggers.get(i), parent, child)) {
                triggers.remove(i);
            }
        }
        if (triggers.isEmpty()) {
            // The key goes as soon as its list empties, so this never leaves an empty list in the
            // map.
            map.remove(key);
            return true;
        }
        return false;
    }

    public static boolean isVisible(HashMap<GenericField, ArrayList<TriggerConditionalField>> map, GenericField field) {
        GenericField key = findKey(map, field);
        return key != null && !map.get(key).isEmpty();
    }

    /**
     * The triggers set by section field whose option is no longer among the answers newFields,
     * grouped by the field they reveal. The result is a copy, so callers may change the map while
     * walking it.
     */
    public static HashMap<GenericField, ArrayList<TriggerConditionalField>> getTriggers(HashMap<GenericField, ArrayList<TriggerConditionalField>> map, GenericField field, ArrayList<GenericField> newFields) {
        // Example: section S once chose option A, which revealed T, and newFields now holds only
        // B. The result then maps T to the trigger (S, A).
        HashMap<GenericField, ArrayList<TriggerConditionalField>> result = new HashMap<>();
        for (Map.Entry<GenericField, ArrayList<TriggerConditionalField>> entry : map.entrySet()) {
            ArrayList<TriggerConditionalField> stale = new ArrayList<>();
            for (TriggerConditionalField trigger : entry.getValue()) {
                if (sameField(trigger.getSection(), field) && !containsField(newFields, trigger.getField())) {
                    stale.add(trigger);
                }
            }
            if (!stale.isEmpty()) {
                result.put(entry.getKey(), stale);
            }
        }
        return result;
    }

    private static boolean containsField(ArrayList<GenericField> fields, GenericField field) {
        for (GenericField candidate : fields) {
            if (sameField(candidate, field)) {
                return true;
            }
        }
        return false;
    }
}
