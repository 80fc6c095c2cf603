package com.valtevel.woworker.ui.events.event_create;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.BaseActivity;
import com.valtevel.woworker.beans.Category;
import com.valtevel.woworker.beans.EventType;
import com.valtevel.woworker.beans.LocationEvent;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.customviews.story.AddPhotoView;
import com.valtevel.woworker.ui.events.event_list_selector.AddEventListSelectorActivity;
import com.valtevel.woworker.ui.events.invitation_coworkers.InvitationCoworkerActivity;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.story.add.AddStoryPresenter;
import app.story.add.AddStoryScreen;

import bindings.AddEventBinding;
import strings.StringDecoder;
import dialogs.DialogUtils;
import event.EventFormData;
import app.util.DateUtils;
import app.util.LanguageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Form for creating or editing an event story. It shows the fields and gathers the user's input,
 * and AddStoryPresenter does the validation and sending, calling back through AddStoryScreen.
 */
public class AddEventActivity extends BaseActivity implements AddStoryScreen {
    /**
     * Set only by the edit confirmation dialog. Cancelling that dialog resets it to false, so a
     * later submit never carries over an earlier choice.
     */
    private boolean notifyGuests = false;
    private AddEventBinding binding;
    Calendar calendar;
    Date startDate;
    Date endDate;

    /**
     * Arrancamos la activity y rellenamos el formulario con los datos del presenter
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = AddEventBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.addPhotoView.setDeliveryType(2);
        presenter = new AddStoryPresenter(this, getIntent());
        // Runs before the switch listeners are attached further down. The setChecked calls made
        // while filling the form therefore do not fire the toggle handlers, and applyThemeColors
        // tints the switches from their final state instead.
        populateFromStory(presenter.getCategory(), presenter.getStory(), presenter.isEventCategory());
        binding.titleInput.setHint(StringDecoder.decode(-518660084879980L)
                .concat(LanguageManager.getString(StringDecoder.decode(-518651494945388L)).concat(StringDecoder.decode(-518574185534060L))));
        binding.startDateLayout.setOnClickListener(this::onStartDateClicked);
        binding.endDateLayout.setOnClickListener(this::onEndDateClicked);

        binding.descriptionInput.setHint(StringDecoder.decode(-518565595599468L)
                .concat(LanguageManager.getString(StringDecoder.decode(-518591365403244L)).concat(StringDecoder.decode(-518548415730284L))));
        // Limits the description input to the presenter's company area, the same area id sent with
        // the event.
        binding.descriptionInput.setGroup(presenter.getCompanyArea().getId());

        binding.eventTypeLayout.setOnClickListener(this::onEventTypeClicked);
        binding.locationLayout.setOnClickListener(this::onLocationClicked);

        binding.informativeSwitch.setOnCheckedChangeListener(this::onInformativeToggled);
        binding.joinSwitch.setOnCheckedChangeListener(this::onJoinToggled);
        binding.inviteSwitch.setOnCheckedChangeListener(this::onInviteToggled);

        // Saving only starts validation. The presenter reports back through sendEvent or
        // errorService.
        binding.saveButton.setClickListener(this::onStorySaveClicked);

        applyThemeColors();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the back arrow keeps the primary colour after returning
        // from another screen.
        applyToolbarIcon();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Asks before leaving only when the presenter reports unsaved content. Otherwise it
            // closes straight away.
            if (presenter.hasContent(binding.titleInput.getText().toString(), location, binding.descriptionInput.getText().toString(), binding.addPhotoView)) {
                showDiscardDialog();
            } else {
                hideSoftKeyboard();
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (presenter.hasContent(binding.titleInput.getText().toString(), location, binding.descriptionInput.getText().toString(), binding.addPhotoView)) {
            showDiscardDialog();
        } else {
            hideSoftKeyboard();
            finish();
        }
    }

    /**
     * Esta función rellena los campos del formulario, puede hacerlo desde cero o a partir
     * de una story existente, cargando su contenido
     *
     * @param category la categoria del evento
     * @param story    el story con el contenido a rellenar, o null
     */
    public void populateFromStory(Category category, Story story, boolean isEdit) {
        if (story != null) {
            binding.titleInput.setText(story.getTitle());
            binding.descriptionInput.setText(story.getText());
            if (!TextUtils.isEmpty(story.getEventDateStart())) {
                // A non-empty start string becomes the start date. parseDateOrNow falls back to
                // the current time, so a badly formed value still fills the field.
                setStartDate(DateUtils.parseDateOrNow(story.getEventDateStart()));
            }
            if (!TextUtils.isEmpty(story.getEventDateFinish())) {
                // The finish date goes through setEndDate, which sets endDate and the end
                // label.
                setEndDate(DateUtils.parseDateOrNow(story.getEventDateFinish()));
            }
            setEventType(story.getEventType());
            setLocation(story.getEventLocation());

            if (story.getImages().size() > 0) {
                binding.addPhotoView.restoreImagePaths(story.getImages());
            }

            if (story.getVideos().size() > 0) {
                binding.addPhotoView.setOnlineThumbnail(story.getVideos().get(0));
            }

            if (story.getMentions().size() > 0) {
                presenter.refreshMentions();
            }
            // When a story is given, the informative switch is always hidden. Its checked state
            // still follows the story and is sent on submit.
            binding.informativeSwitch.setVisibility(View.GONE);
            if (story.isEventInformative()) {
                binding.informativeSwitch.setChecked(true);
            }

            // When isEdit is false, the join and invite switches are hidden but still loaded from
            // the story, so their values are still read on submit.
            if (!isEdit) {
                setOptionsVisible(false);
                setCanJoin(story.getCanJoin());
                setCanInvite(story.getCanInvite());
            } else {
                // Informative events never show the join and invite options.
                if (story.isEventInformative()) {
                    setOptionsVisible(false);
                } else {
                    setOptionsVisible(true);
                    setCanJoin(story.getCanJoin());
                    setCanInvite(story.getCanInvite());
                }
            }

            binding.saveButton.setText(LanguageManager.getString(StringDecoder.decode(-517058062078572L)));
        } else {
            String buttonTitle = StringDecoder.decode(-517045177176684L);
            if (!isEdit) {
                binding.informativeSwitch.setVisibility(View.GONE);
                setOptionsVisible(false);
                buttonTitle = StringDecoder.decode(-516950687896172L);
            }
            // A category flagged 1 forces the informative mode and overrides the isEdit choice
            // above. The switch is checked and hidden, and the options are hidden.
            if (category.getCategoryInformative() == 1) {
                binding.informativeSwitch.setChecked(true);
                binding.informativeSwitch.setVisibility(View.GONE);
                setOptionsVisible(false);
                buttonTitle = StringDecoder.decode(-516886263386732L);
            }
            binding.saveButton.setText(LanguageManager.getString(buttonTitle));
        }
    }

    /**
     * Esta función aplica el color del tema a los campos del formulario
     */
    private void applyThemeColors() {
        //EditTexts
        AppUtils.tintEditTextDefault(binding.titleInput);

        //Set Start date
        Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.wow_icon_calendar, null);
        // The same drawable instance, with a single colour filter, is used for both the start and
        // end date labels.
        if (drawable != null) {
            drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
        binding.startDateText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        //Set end date
        binding.endDateText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        binding.startDateText.setTextColor(AppUtils.primaryColor);
        binding.endDateText.setTextColor(AppUtils.primaryColor);
        binding.eventTypeText.setTextColor(AppUtils.primaryColor);

        //Location
        drawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.wallcell_icon_event_location, null);
        if (drawable != null) {
            drawable.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
        binding.locationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        binding.locationText.setTextColor(AppUtils.primaryColor);

        //COMENTARIOS
        AppUtils.tintEditTextDefault(binding.descriptionInput);

        //Bottom buttons
        if (binding.informativeSwitch.isChecked()) {
            AppUtils.tintSwitch(binding.informativeSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.informativeSwitch, Color.GRAY);
        }
        if (binding.joinSwitch.isChecked()) {
            AppUtils.tintSwitch(binding.joinSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.joinSwitch, Color.GRAY);
        }
        if (binding.inviteSwitch.isChecked()) {
            AppUtils.tintSwitch(binding.inviteSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.inviteSwitch, Color.GRAY);
        }
        binding.saveButton.setColorButton(AppUtils.primaryColor);
    }

    /**
     * Esto sucede cuando hacemos click en la casilla para elegir el tipo de evento, en ese caso
     * lanzamos el selector de listas (AddEventListSelector), para que el usuario pueda elegir
     * entre todas las opciones disponibles
     *
     * @param view la View de la casilla, no se usa para nada
     */
    private void onEventTypeClicked(View view) {
        openEventTypeSelector();
    }

    /**
     * Establece el tipo de evento
     *
     * @param eventType el tipo de evento que hemos elegido
     */
    private void setEventType(EventType eventType) {
        // eventType must not be null here, because its title is read directly.
        binding.eventTypeText.setText(eventType.getTitle());
        this.eventType = eventType;
    }

    private EventType eventType;

    /**
     * Esto sucede cuando hacemos click en la casilla para elegir el lugar del evento, en ese caso
     * lanzamos el selector de listas (AddEventListSelector), para que el usuario pueda elegir
     * entre todas las opciones disponibles
     *
     * @param view la View de la casilla, no se usa para nada
     */
    private void onLocationClicked(View view) {
        openLocationSelector();
    }

    /**
     * Establece el lugar del evento si no está vacío
     *
     * @param locationEvent la localización elegida por el usuario
     */
    private void setLocation(LocationEvent locationEvent) {
        // A null or empty location is ignored, so the earlier location and label stay.
        if (locationEvent != null && !locationEvent.isEmpty()) {
            binding.locationText.setText(locationEvent.getTitle());
            location = locationEvent;
        }
    }

    private LocationEvent location;

    /**
     * Esto sucede cuando pulsamos la casilla de la fecha de inicio
     *
     * @param view, necesario
     */
    private void onStartDateClicked(View view) {
        showDatePicker(0);
    }

    /**
     * Si tenemos una fecha elegida anteriormente, tenemos que decidir que hacer con ella, si
     * eliminarla o seleccionar una nueva, en caso de no tenerla procedemos como siempre
     *
     * @param view el View del objeto al que pulsamos
     */
    private void onEndDateClicked(View view) {
        // An end date that is already set opens a choice first: clear it, or pick a new one. The
        // start date always goes straight to the picker.
        if (endDate != null) showDateOptionsDialog(1);
        else showDatePicker(1);
    }

    /**
     * Esto es un listener de actualizacion para el switch de crear evento informativo, si esto
     * es afirmativo se ocultan los conmutadores inferiores y cambia el texto del boton
     *
     * @param buttonView el conmutador afectado
     * @param isChecked  true si el switch esta activado, false si no
     */
    private void onInformativeToggled(CompoundButton buttonView, boolean isChecked) {
        // Switching informative on hides the join and invite options and changes the save button
        // text. Switching it off brings both back.
        if (isChecked) {
            AppUtils.tintSwitch(binding.informativeSwitch, AppUtils.primaryColor);

            setOptionsVisible(false);
            binding.saveButton.setText(LanguageManager.getString(StringDecoder.decode(-512148914459244L)));
        } else {
            AppUtils.tintSwitch(binding.informativeSwitch, Color.GRAY);
            setOptionsVisible(true);
            binding.saveButton.setText(LanguageManager.getString(StringDecoder.decode(-512118849688172L)));
        }
    }

    /**
     * Esto controla la visibilidad de los conmutadores inferiores, si hay que ocultarlos o
     * mostrarlos
     *
     * @param is_visible parametro necesario para determinar si mostrarlos o ocultarlos
     */
    private void setOptionsVisible(boolean is_visible) {
        if (is_visible) {
            binding.joinSwitch.setVisibility(View.VISIBLE);
            binding.inviteSwitch.setVisibility(View.VISIBLE);
        } else {
            binding.joinSwitch.setVisibility(View.GONE);
            binding.inviteSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Esto es un listener de actualizacion para el switch de permitir o no unirse al evento
     * al pinchar en el conmutador
     *
     * @param buttonView el conmutador afectado
     * @param isChecked  true si el switch esta activado, false si no
     */
    private void onJoinToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtils.tintSwitch(binding.joinSwitch, AppUtils.primaryColor);

        } else {
            AppUtils.tintSwitch(binding.joinSwitch, Color.GRAY);
        }
    }

    /**
     * Esto es un listener de actualizacion para el switch de permitir o no invitar a mas usuarios
     * al evento, al pinchar en el conmutador
     *
     * @param buttonView el conmutador afectado
     * @param isChecked  true si el switch esta activado, false si no
     */
    private void onInviteToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtils.tintSwitch(binding.inviteSwitch, AppUtils.primaryColor);

        } else {
            AppUtils.tintSwitch(binding.inviteSwitch, Color.GRAY);
        }
    }

    /**
     * Esto eventualmente sucede al finalizar el selector de tipo de evento
     *
     * @param result los datos obtenidos
     */
    private void onEventTypeResult(ActivityResult result) {
        // Only a result with code 134 and data is accepted. A cancelled selector or a null extra
        // leaves the current type unchanged.
        if (result.getResultCode() == 134 && result.getData() != null) {
            EventType eventType = (EventType) result.getData().getSerializableExtra(StringDecoder.decode(-517148256391788L));
            if (eventType != null) {
                setEventType(eventType);
            }
        }
    }

    /**
     * Esto eventualmente sucede al finalizar el selector de localización del evento
     *
     * @param result los datos obtenidos
     */
    private void onLocationResult(ActivityResult result) {
        // Only a result with code 120 and data is accepted. Any other result keeps the current
        // location.
        if (result.getResultCode() == 120 && result.getData() != null) {
            LocationEvent location = (LocationEvent) result.getData().getSerializableExtra(StringDecoder.decode(-517277105410668L));
            if (location != null) {
                setLocation(location);
            }
        }
    }

    /**
     * Esto sucede al volver de la pantalla de invitación de compañeros; si fue correcto
     * cerramos la activity devolviendo el resultado
     *
     * @param result los datos obtenidos
     */
    private void onInvitationResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // Passes the invitation screen's data back to this screen's caller with code 129, then
            // closes.
            setResult(129, result.getData());
            finish();
        }
    }

    /**
     * Esto sucede cuando pulsamos el boton de guardar, el presenter se encarga de las
     * comprobaciones
     *
     * @param view, necesario
     */
    private void onStorySaveClicked(View view) {
        // Only startDate is validated here. endDate is optional and is handled when the event is
        // sent.
        presenter.validateStory(binding.titleInput.getText().toString(), startDate, eventType, location, binding.descriptionInput.getText().toString());
    }

    /**
     * Abre de nuevo el selector de fecha para elegir otra
     *
     * @param target la fecha a elegir (0 inicio, 1 fin)
     * @param dialog el dialogo de opciones
     * @param i,     controles de la funcion
     */
    private void onDatePickerRetry(int target, DialogInterface dialog, int i) {
        showDatePicker(target);
    }

    /**
     * Elimina la fecha de fin elegida
     *
     * @param dialog controles de la función
     * @param i,     controles de la función
     */
    private void onClearEndDateConfirmed(DialogInterface dialog, int i) {
        // Resets the end date to its empty label, the same way clearEndDate does.
        endDate = null;
        binding.endDateText.setText(LanguageManager.getString(StringDecoder.decode(-512183274197612L)));
    }

    @Override
    public void clearEndDate() {
        endDate = null;
        binding.endDateText.setText(LanguageManager
                .getString(StringDecoder.decode(-512217633935980L)));
    }

    @Override
    public void setEndDate(Date date) {
        // A null date resets the end field to empty instead of keeping an old value.
        if (date != null) {
            binding.endDateText.setText(DateUtils.formatDate(date, StringDecoder.decode(-512320713151084L)));
            endDate = date;
        } else {
            clearEndDate();
        }
    }

    @Override
    public void setStartDate(Date date) {
        // A null date clears the start date.
        if (date != null) {
            binding.startDateText.setText(DateUtils.formatDate(date, StringDecoder.decode(-511281331065452L)));
            startDate = date;
        } else {
            clearStartDate();
        }
    }

    public void clearStartDate() {
        startDate = null;
        binding.startDateText.setText(LanguageManager.getString(StringDecoder.decode(-512294943347308L)));
    }

    public void showDateOptionsDialog(int target) {
        DialogUtils.showOptionsDialog(this, LanguageManager.getString(StringDecoder.decode(-516873378484844L)),
                LanguageManager.getString(StringDecoder.decode(-517852631028332L)),
                LanguageManager.getString(StringDecoder.decode(-517796796453484L)),
                LanguageManager.getString(StringDecoder.decode(-517740961878636L)),
                this::onClearEndDateConfirmed, (dialog, i) -> onDatePickerRetry(target, dialog, i));
    }

    @Override
    public void finishLoading() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        setLoadingMessage(message);
        showModalProgressDialog();
    }

    @Override
    public void errorService(HappyException happyException) {
        handleException(happyException);
    }

    @Override
    public void close() {
        binding.addPhotoView.flushRemoveFiles();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends the event: an edited event is submitted (asking first unless it is informative),
     * a new one either opens the invitation screen or is created directly
     */
    @Override
    public void sendEvent() {
        // An existing story is sent as an edit, and informative ones skip the notify question. A
        // new non-informative event in an event category goes to the invitation screen as a draft.
        // Every other new story is submitted directly.
        if (presenter.getStory() != null) {
            if (presenter.getStory().isEventInformative()) {
                submitEvent();
            } else {
                showEditConfirmation();
            }
        } else {
            if (presenter.isEventCategory() && !binding.informativeSwitch.isChecked()) {
                // Pending file removals are flushed before moving to the invitation screen, since
                // this screen then only waits for that screen's result.
                binding.addPhotoView.flushRemoveFiles();

                String name = binding.titleInput.getText().toString();
                String start = DateUtils.formatIsoDate(startDate);
                // Used as the end value when no end date was chosen.
                String end = StringDecoder.decode(-511367230411372L);
                if (endDate != null) {
                    end = DateUtils.formatIsoDate(endDate);
                }
                String tag = eventType.getId();
                String description = binding.descriptionInput.getText().toString();
                ArrayList<String> photos = binding.addPhotoView.getImages();
                String video = binding.addPhotoView.getVideo();
                boolean isEventInformative = binding.informativeSwitch.isChecked();
                boolean isUserJoinAllowed = binding.joinSwitch.isChecked();
                boolean isUserInviteAllowed = binding.inviteSwitch.isChecked();
                String companyAreaId = presenter.getCompanyArea().getId();

                EventFormData eventData = new EventFormData(name, start, end, tag, location, description, presenter.getMentions(), photos, video, isEventInformative, isUserJoinAllowed, isUserInviteAllowed, companyAreaId);
                openInvitationCoworkers(eventData);
            } else {
                String end = StringDecoder.decode(-511319985771116L);
                if (endDate != null) {
                    end = DateUtils.formatIsoDate(endDate);
                }

                presenter.submitNewStory(
                        binding.titleInput.getText().toString(),
                        DateUtils.formatIsoDate(startDate),
                        end,
                        eventType.getId(),
                        location,
                        binding.descriptionInput.getText().toString(),
                        binding.addPhotoView.getImages(),
                        binding.addPhotoView.getVideo(),
                        binding.informativeSwitch.isChecked()
                );
            }
        }
    }

    /**
     * Shows the dialog for saving an edited event with or without notifying guests, or cancelling
     */
    private void showEditConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(LanguageManager.getString(StringDecoder.decode(-517332939985516L)));
        builder.setMessage(LanguageManager.getString(StringDecoder.decode(-511796727140972L)));

        builder.setPositiveButton(LanguageManager.getString(StringDecoder.decode(-511672173089388L)),
                (dialog, id) -> onEditNoNotify(dialog, id));

        builder.setNegativeButton(LanguageManager.getString(StringDecoder.decode(-511491784462956L)),
                (dialog, id) -> onEditNotify(dialog, id));
        builder.setNeutralButton(LanguageManager.getString(StringDecoder.decode(-511401590149740L)),
                (dialog, id) -> onEditCancel(dialog, id));

        // The buttons are read after show(), because an AlertDialog only creates its buttons once
        // it is shown.
        AlertDialog dialog = builder.create();
        dialog.show();

        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nebutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        nbutton.setTextColor(AppUtils.primaryColor);
        pbutton.setTextColor(AppUtils.primaryColor);
        // The negative (cancel) button is red, and the other two use the primary colour.
        nebutton.setTextColor(Color.RED);
    }

    /**
     * Submit edited Event without notifying guests
     */
    private void onEditNoNotify(DialogInterface dialog, int id) {
        notifyGuests = false;
        submitEvent();
    }

    /**
     * Submit edited Event and notify guests
     */
    private void onEditNotify(DialogInterface dialog, int id) {
        notifyGuests = true;
        submitEvent();
    }

    /**
     * Resume with edit
     */
    private void onEditCancel(DialogInterface dialog, int id) {
        notifyGuests = false;
        // Closes the dialog without sending and keeps the form open for more editing.
        dialog.cancel();
    }

    /**
     * Shows the dialog to discard the changes when leaving the screen
     */
    private void showDiscardDialog() {
        String message = LanguageManager.getString(StringDecoder.decode(-517702307172972L));
        // Editing an existing story uses a different discard message than creating a new one.
        if (presenter.getStory() != null) {
            message = LanguageManager.getString(StringDecoder.decode(-517599227957868L));
        }

        DialogUtils.showConfirmDialog(this, LanguageManager.getString(StringDecoder.decode(-517504738677356L)),
                message,
                LanguageManager.getString(StringDecoder.decode(-517418839331436L)),
                LanguageManager.getString(StringDecoder.decode(-517371594691180L)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When editing, the story's original images, videos and document are
                        // handed back to the photo view. A new story just drops its pending
                        // changes.
                        if (presenter.getStory() != null) {
                            binding.addPhotoView.removeFilesAndSave(
                                    presenter.getStory().getImages(),
                                    presenter.getStory().getVideos(),
                                    presenter.getStory().getDocumentUrl());
                        } else {
                            binding.addPhotoView.discardChanges();
                        }

                        hideSoftKeyboard();
                        // Calls the base back handling directly, so the overridden onBackPressed
                        // does not show this dialog again.
                        AddEventActivity.super.onBackPressed();
                    }
                });
    }

    @Override
    public void setTitle(String title) {
        // The binding's toolbar becomes the action bar each time a title is set. After that, the
        // back icon is coloured and shown.
        setSupportActionBar(binding.toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);
            if (icon != null) {
                icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(icon);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // target: 0 fecha de inicio, 1 fecha de fin
    public void showDatePicker(int target) {
        // mcurrentDate is also handed to DateSetListener. Changes made to it after the dialog is
        // built only move the initial hour and minute of the time picker, not the date shown.
        Calendar mcurrentDate = Calendar.getInstance();
        calendar = Calendar.getInstance();

        final DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DialogTheme,
                new DateSetListener(this, target, mcurrentDate),
                mcurrentDate.get(Calendar.YEAR),
                mcurrentDate.get(Calendar.MONTH),
                mcurrentDate.get(Calendar.DAY_OF_MONTH));

        if (target == 1) {
            if (startDate != null) {
                // La hora propuesta en el selector de hora se adelanta 30 minutos
                long toMillis = TimeUnit.MINUTES.toMillis(30);
                // Example: at 10:45 the time picker for the end date opens at 11:15.
                mcurrentDate.setTimeInMillis(mcurrentDate.getTimeInMillis() + toMillis);
                // Minimum date
                datePicker.getDatePicker().setMinDate(startDate.getTime());
            } else {
                // Minimum date
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
        } else {
            // Minimum date
            datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        datePicker.show();
    }

    private void openInvitationCoworkers(EventFormData eventData) {
        Intent intent = new Intent(this, InvitationCoworkerActivity.class);
        intent.putExtra(StringDecoder.decode(-511324280738412L), eventData);
        // onInvitationResult receives the result and closes this screen on success.
        activityLauncher.launch(intent, this::onInvitationResult);
    }

    private void openEventTypeSelector() {
        Intent intent = new Intent(this, AddEventListSelectorActivity.class);
        // The extra 0 opens the list selector in event-type mode. The location selector below
        // passes 1 instead.
        intent.putExtra(StringDecoder.decode(-517195501032044L), 0);
        intent.putExtra(StringDecoder.decode(-517216975868524L), presenter.getCompanyArea());
        if (eventType != null) {
            intent.putExtra(StringDecoder.decode(-517152551359084L), eventType);
        }
        activityLauncher.launch(intent, this::onEventTypeResult);
    }

    private void openLocationSelector() {
        if (presenter.getStory() != null) {
            // An existing story past its confirmation limit date cannot change location. A toast
            // is shown and the selector does not open.
            if (presenter.getStory().isAfterEventConfirmationLimitDate()) {
                showLongToast(LanguageManager.getString(StringDecoder.decode(-518505466057324L)));
                return;
            }
        }

        Intent location = new Intent(this, AddEventListSelectorActivity.class);
        location.putExtra(StringDecoder.decode(-518449631482476L), 1);
        location.putExtra(StringDecoder.decode(-517302875214444L), presenter.getCompanyArea());
        if (this.location != null) {
            location.putExtra(StringDecoder.decode(-517307170181740L), this.location);
        }
        activityLauncher.launch(location, this::onLocationResult);
    }

    @Override
    public void setSessionId(String sessionId) {
        binding.addPhotoView.attachUploader(this, sessionId);
        binding.addPhotoView.setAlwaysVisible(true);
        binding.addPhotoView.refreshImageList();
    }


    @Override
    public Context getContext() {
        // Returns the application context, not the activity. Dialogs are built with this instead.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    AddStoryPresenter presenter;
    private Toast toast;

    public void showLongToast(String message) {
        // Cancels the previous toast so that repeated messages replace each other instead of
        // queueing.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    private void applyToolbarIcon() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_back, null);

            if (icon != null) {
                icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(icon);
            }
        }
    }

    @Override
    public AddPhotoView getPhotoView() {
        return binding.addPhotoView;
    }

    @Override
    public MultiAutoCompleteTextView getMentionInput() {
        return binding.descriptionInput;
    }

    private void setCanInvite(int v) {
        binding.inviteSwitch.setChecked(v == 1);
    }

    private void setCanJoin(int v) {
        binding.joinSwitch.setChecked(v == 1);
    }

    private void submitEvent(){
        // Used as the end value when no end date was chosen, as in sendEvent.
        String end = StringDecoder.decode(-511362935444076L);
        if (endDate != null) {
            end = DateUtils.formatIsoDate(endDate);
        }

        presenter.submitEditedStory(
                presenter.getCompanyArea().getId(),
                DateUtils.formatIsoDate(startDate),
                end,
                binding.titleInput.getText().toString(),
                binding.descriptionInput.getText().toString(),
                eventType.getId(),
                location,
                notifyGuests,
                presenter.getMentions(),
                binding.informativeSwitch.isChecked(),
                binding.joinSwitch.isChecked(),
                binding.inviteSwitch.isChecked()
        );
    }
}
