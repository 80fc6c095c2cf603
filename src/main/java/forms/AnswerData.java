package forms;

import java.io.Serializable;

/**
 * Extra data attached to a form answer; it travels with the answer and is not mapped from JSON.
 */
public class AnswerData implements Serializable {
}
