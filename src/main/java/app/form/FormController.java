package app.form;

public interface FormController {
}
