package app.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.valtevel.woworker.beans.BaseData;
import com.valtevel.woworker.beans.PostponeSurvey;
import com.valtevel.woworker.beans.PostponeSurveyInfo;
import com.valtevel.woworker.beans.Skill;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.exceptions.HappyException;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import app.data.SecurePrefs;
import app.model.HomeFeed;
import app.model.UserData;
import app.model.UserSession;
import app.util.JsonResponseParser;
import app.util.Logger;

import strings.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;

/**
 * Manejador de la base de datos para el manejo de objetos, se agregan todas las variables que se
 * requieran y se realizan las metodos para manejar todas las variables que se almacenan de manera
 * local.
 */
public class AppDatabase extends SQLiteAssetHelper {

    private static AppDatabase instance = null;
    private static final String settingsKey = StringDecoder.decode(-541693994488428L);
    public static final String dataKey = StringDecoder.decode(-541655339782764L);
    private static final String prefsKey = StringDecoder.decode(-541629569978988L);

    private static SecretKey secretKey;

    /**
     * Hace el cifrado de las llaves de configuración
     *
     * @param plainText Valor plano de la llave
     * @return Valor cifrado
     */
    private String encryptValue(String plainText) {

        String encryptText = StringDecoder.decode(-541870088147564L);
        if (!TextUtils.isEmpty(plainText)) {
            encryptText = plainText;

            // Solo se cifra si el valor no está cifrado ya
            if (plainText.equals(this.decrypt(plainText))) {
                try {
                    byte[] plainTextByte = plainText.getBytes();

                    Cipher cipher = Cipher.getInstance(StringDecoder.decode(-541857203245676L));
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                    byte[] encryptedByte = cipher.doFinal(plainTextByte);
                    encryptText = Base64.encodeToString(encryptedByte, Base64.DEFAULT);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return encryptText;
    }

    /**
     * Carga la llave de cifrado guardada o genera y guarda una nueva.
     *
     * @param context Contexto Android de donde se llama.
     */
    private static void initKey(Context context) {

        String encodedKey = SecurePrefs.getString(context, StringDecoder.decode(-530544259388012L));
        if (TextUtils.isEmpty(encodedKey)) {
            try {
                SecureRandom secureRandom = new SecureRandom();
                KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(-542565872849516L));
                // Generates a 256-bit key. The key is saved Base64-encoded, so the else branch
                // below can rebuild it on the next start.
                keyGenerator.init(256, secureRandom);
                secretKey = keyGenerator.generateKey();

                byte[] keyBytes = secretKey.getEncoded();
                String encodedStr = Base64.encodeToString(keyBytes, Base64.DEFAULT);
                SecurePrefs.putString(context, StringDecoder.decode(-542514333241964L), encodedStr);

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            byte[] decodedKey = Base64.decode(encodedKey, Base64.DEFAULT);
            secretKey = new SecretKeySpec(decodedKey, 0, decodedKey.length, StringDecoder.decode(-542458498667116L));
        }
    }

    /**
     * Obtiene la instancia unica de acceso a la BD.
     *
     * @return AppDatabase de la instancia.
     */
    public static AppDatabase getInstance(Context context) {
        // The first call creates the instance and loads the key. Later calls return the stored
        // instance and ignore their context.
        if (instance == null) {
            instance = new AppDatabase(context);
            initKey(context);
        }

        return instance;
    }

    /**
     * Borra toda la información de la base de datos y cierra la sesión
     */
    public void clearAll() {

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        db.delete(StringDecoder.decode(-542406959059564L), null, null);
        db.setTransactionSuccessful();
        db.endTransaction();
        UserSession.clearInstance();

    }

    /**
     * Obtiene la información almacenada de las encuestas indicadas
     *
     * @param ids IDs de las encuestas almacenadas
     * @return ArrayList de los encuestas almacenadas
     */
    public ArrayList<UserSession> getStoredSurveys(String ids) {
        ArrayList<UserSession> surveys = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            String[] items = ids.split(StringDecoder.decode(-542024706970220L));
            for (String survey_id : items) {
                UserSession session = getSurvey(survey_id);
                if (session != null) {
                    surveys.add(session);
                }
            }
        }
        return surveys;
    }

    /**
     * Obtiene las skills almacenadas
     *
     * @param survey_id        Primera parte de la llave
     * @param answer_option_id Segunda parte de la llave
     * @return ArrayList de skills disponibles
     */
    public ArrayList<Skill> getSkills(String survey_id, String answer_option_id) {
        ArrayList<Skill> skills = new ArrayList<>();
        try {
            skills = JsonResponseParser.parseSkills(getValue(TextBuilder.skillsKey(survey_id, answer_option_id)));
        } catch (HappyException e) {
            Logger.logError(StringDecoder.decode(-541328922268268L), StringDecoder.decode(-541247317889644L), e);
        }
        return skills;
    }

    /**
     * Borra todos los registros de las respuestas almacenadas y vuelve a escribirlos con cifrado
     * unico.
     */
    public void rewriteAll() {

        String ids = getValue(TextBuilder.surveyIdsKey());

        // These lists are filled in the same order as idList. Below, index i in each list belongs
        // to idList[i].
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> profileresponses = new ArrayList<>();
        ArrayList<String> questions = new ArrayList<>();
        ArrayList<String> userValues = new ArrayList<>();
        ArrayList<String> polls = new ArrayList<>();
        ArrayList<String> answers = new ArrayList<>();
        String companies = getValue(TextBuilder.companiesKey());

        if (ids != null) {

            String[] idList = ids.split(StringDecoder.decode(-542797801083500L));
            for (String id : idList) {
                String value = getValue(TextBuilder.surveyKey(id));
                String answer = getValue(TextBuilder.answerKey(id));
                String question = getValue(TextBuilder.questionKey(id));
                String profileresponse = getValue(TextBuilder.profileResponseKey(id));
                String poll = getValue(TextBuilder.pollKey(id));
                String userValue = getValue(TextBuilder.userValueKey(id));
                values.add(value);
                profileresponses.add(profileresponse);
                questions.add(question);
                userValues.add(userValue);
                polls.add(poll);
                answers.add(answer);
            }

            String session = getValue(TextBuilder.sessionKey());

            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            // Clears the whole table. Only values read into memory above survive, and any key not
            // re-saved below is lost.
            db.delete(StringDecoder.decode(-542789211148908L), null, null);
            db.setTransactionSuccessful();
            db.endTransaction();

            // saveValue encrypts again with secretKey, so every rewritten row uses the key that is
            // currently loaded.
            this.saveValue(TextBuilder.surveyIdsKey(), ids);
            for (int i = 0; i < idList.length; ++i) {

                String id = idList[i];
                this.saveValue(TextBuilder.surveyKey(id), values.get(i));
                this.saveValue(TextBuilder.answerKey(id), answers.get(i));
                this.saveValue(TextBuilder.questionKey(id), questions.get(i));
                this.saveValue(TextBuilder.profileResponseKey(id), profileresponses.get(i));
                this.saveValue(TextBuilder.pollKey(id), polls.get(i));
                this.saveValue(TextBuilder.userValueKey(id), userValues.get(i));
            }

            this.saveValue(TextBuilder.surveyIdsKey(), ids);
            this.saveValue(TextBuilder.companiesKey(), companies);
            this.saveValue(TextBuilder.sessionKey(), session);
        }
    }

    /**
     * Obtiene la información almacenada de la cola de mensajes disponibles
     *
     * @return MessageQueue del manejador de mensajes
     */
    public MessageQueue loadConfig() {
        return new Gson().fromJson(getValue(TextBuilder.configKey()), MessageQueue.class);
    }

    /**
     * Obtiene un survey si existe con el ID de encuesta
     *
     * @param surveyId ID de la encuesta a buscar
     * @return UserSession de la encuesta existente, es null en caso de no encontrarse
     */
    public UserSession getSurvey(String surveyId) {

        UserSession session = null;
        try {

            session = JsonResponseParser
                    .parseUserSession(getValue(TextBuilder.surveyKey(surveyId)));
        } catch (HappyException e) {
            Logger.logError(StringDecoder.decode(-542690426901100L), StringDecoder.decode(-542660362130028L), e);
        }

        // A null session starts a pass that writes each listed survey again. Empty values are
        // skipped, because saving them would store the default string in their place.
        if (session == null) {

            String ids = getValue(TextBuilder.surveyIdsKey());

            if (!TextUtils.isEmpty(ids)) {
                String[] idList = ids.split(StringDecoder.decode(-542638887293548L));
                for (String id : idList) {
                    String value = getValue(TextBuilder.surveyKey(id));
                    String profileResponse = getValue(TextBuilder.profileResponseKey(id));
                    if (!TextUtils.isEmpty(value)) {
                        saveValue(TextBuilder.surveyKey(id), value);
                    }
                    if (!TextUtils.isEmpty(profileResponse)) {
                        saveValue(TextBuilder.profileResponseKey(id), profileResponse);
                    }
                }
                String[] parameterArray = new String[1];
                parameterArray[0] = StringDecoder.decode(-541419116581484L);
                // Runs after the re-save loop, so the rows just rewritten exist before this
                // deletion takes place.
                deleteRows(StringDecoder.decode(-542630297358956L), StringDecoder.decode(-541505015927404L), parameterArray);
            }

        }
        return session;

    }

    /**
     * Busca una encuesta disponible para responder
     *
     * @param last_survey_id ID de última encuesta a ejecutar
     * @param company_id     ID de compañia a validar
     * @return UserSession de la encuesta disponible
     */
    public UserSession findSurvey(String last_survey_id, String company_id) {
        UserSession res = null;

        if (!TextUtils.isEmpty(company_id)) {
            String surveyList = getValue(TextBuilder.surveyIdsKey());
            ArrayList<UserSession> sessions = getStoredSurveys(surveyList);

            for (UserSession session : sessions) {
                // Assumes every stored survey has a company with an id.
                if (session.getCompany().getId().equals(company_id)) {
                    res = session;
                    break;
                }
            }
        }

        if (res == null && !TextUtils.isEmpty(last_survey_id)) {
            res = getSurvey(last_survey_id);
        }

        return res;

    }

    /**
     * Obtiene la información almacenada de la lista de stories
     *
     * @param story_id Llave con la que están guardadas las stories
     * @return ArrayList de los recursos content de wall
     */
    public ArrayList<Story> getStories(String story_id) {
        HomeFeed feed = null;

        try {
            feed = JsonResponseParser.parseHomeFeed(getValue(story_id));
        } catch (HappyException e) {
            Logger.logError(StringDecoder.decode(-541208663183980L), StringDecoder.decode(-541195778282092L), e);
        }

        ArrayList<Story> stories = new ArrayList<>();
        if (feed != null) {
            stories = feed.getWall();
        }
        return stories;
    }

    /**
     * Verifica si el manejador de mensajes se encuentra activado
     *
     * @return -> TRUE | FALSE
     */
    public boolean isEnabled() {
        String enabled = getValue(TextBuilder.enabledKey());
        // A missing value counts as enabled. Only the one fixed stored value disables it.
        return enabled == null || !enabled.equals(StringDecoder.decode(-542720491672172L));
    }

    /**
     * Remueve un ID de una encuesta a la lista de encuestas existentes
     *
     * @param id ID de encuesta a remover
     * @return String de los ids restantes
     */
    public String removeSurveyId(String id) {
        String surveyIds = getValue(TextBuilder.surveyIdsKey());

        String[] idList = new String[0];
        if (!TextUtils.isEmpty(surveyIds)) {
            idList = surveyIds.split(StringDecoder.decode(-541917332787820L));
        }

        String newIds = StringDecoder.decode(-541908742853228L);
        for (String survey : idList) {
            if (!survey.equals(id)) {
                // Adds the separator only between items, so the result has no leading separator.
                if (TextUtils.isEmpty(newIds)) {
                    newIds += survey;
                } else {
                    newIds += StringDecoder.decode(-541913037820524L) + survey;
                }
            }
        }

        saveValue(TextBuilder.surveyIdsKey(), newIds);

        return newIds;

    }

    /**
     * Guarda un valor en la base
     *
     * @param key   Llave del valor a guardar
     * @param value Valor a guardar
     */
    public void saveValue(String key, String value) {
        double startTime = System.currentTimeMillis();

        String encryptedKey = encryptValue(key);
        String encryptedValue = encryptValue(value);

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // The match uses the encrypted key, because keys are stored encrypted.
        db.delete(StringDecoder.decode(-543034024284780L), StringDecoder.decode(-543059794088556L), new String[]{encryptedKey});
        db.setTransactionSuccessful();
        db.endTransaction();

        db.beginTransaction();
        ContentValues valores = new ContentValues();
        valores.put(StringDecoder.decode(-543042614219372L), encryptedKey); //Primer campo
        valores.put(StringDecoder.decode(-542991074611820L), encryptedValue); //Segundo campo
        // Each row also stores the time it was written, in milliseconds.
        valores.put(StringDecoder.decode(-542965304808044L), System.currentTimeMillis());
        db.insert(StringDecoder.decode(-542948124938860L), null, valores);
        db.setTransactionSuccessful();
        db.endTransaction();

        double endTime = System.currentTimeMillis();
        // Converts milliseconds to seconds: a 250 ms write logs 0.25.
        double timeDiff = (endTime - startTime) * 0.001;

        Logger.log(StringDecoder.decode(-542887995396716L), StringDecoder.decode(-542857930625644L) + key + StringDecoder.decode(-542836455789164L) + timeDiff);
    }

    /**
     * Guarda la lista de encuestas a entregar después
     *
     * @param surveys ArrayList de postpone surveys
     */
    public void savePostponeSurveys(ArrayList<PostponeSurveyInfo> surveys) {
        Gson converter = new Gson();
        String surveysJSon = converter.toJson(surveys);
        saveValue(TextBuilder.postponeSurveysKey(), surveysJSon);
    }

    /**
     * Guarda el manejador de mensajes
     *
     * @param queue MessageQueue de la configuración
     */
    public void saveConfig(MessageQueue queue) {
        Gson converter = new Gson();
        String queueJson = converter.toJson(queue);
        saveValue(TextBuilder.configKey(), queueJson);
    }

    /**
     * Obtiene el texto plano para el cifrado
     *
     * @param encryptedText Valor cifrado
     * @return Valor plano, el mismo valor si no se puede descifrar
     */
    public String decrypt(String encryptedText) {

        String decryptedText = encryptedText;

        if (!TextUtils.isEmpty(encryptedText)) {

            try {
                byte[] encryptedTextByte = Base64.decode(encryptedText, Base64.DEFAULT);

                Cipher decipher = Cipher.getInstance(StringDecoder.decode(-541874383114860L));
                decipher.init(Cipher.DECRYPT_MODE, secretKey);
                byte[] encryptedByte = decipher.doFinal(encryptedTextByte);
                decryptedText = new String(encryptedByte);

            } catch (Exception e) {
            }

        } else {
            decryptedText = null;
        }

        return decryptedText;
    }

    /**
     * Obtiene si existe una bandera en los recursos
     *
     * @param flag Bandera a verificar
     * @return TRUE si no existe la bandera FALSE si la bandera existe
     */
    public boolean isNotFlagged(String flag) {
        String value = getValue(TextBuilder.flagKey(flag));
        if (value == null) {
            return true;
        } else
            return !value.equals(StringDecoder.decode(-542767736312428L));
    }

    /**
     * Borra un valor de la base por su key
     *
     * @param key Llave del valor a borrar
     */
    public void deleteValue(String key) {
        key = encryptValue(key);

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        db.delete(StringDecoder.decode(-542243750302316L), StringDecoder.decode(-542269520106092L), new String[]{key});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Borra filas de acuerdo con el select de la base
     *
     * @param tableName     Tabla de la que se borra
     * @param selection     Parametro de selección para el borrado de la base
     * @param selectionArgs Parametros para los comodines de selección
     */
    public void deleteRows(String tableName, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        // delete rows
        db.delete(tableName, selection, selectionArgs);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Borra los registros que coinciden con el id dado
     *
     * @param id ID de los registros a borrar
     */
    public void deleteByKey(String id) {

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        String selectQuery = StringDecoder.decode(-542016117035628L) + id + StringDecoder.decode(-541930217689708L);
        db.delete(StringDecoder.decode(-541943102591596L), selectQuery, null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Obtiene la lista de bases almacenadas
     *
     * @return ArrayList de bases
     */
    public ArrayList<BaseData> getBaseDataList() {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(StringDecoder.decode(-541822843507308L),
                null);

        ArrayList<BaseData> values = new ArrayList<>();

        while (cursor.moveToNext()) {

            String name = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-541771303899756L)));
            String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(-541719764292204L)));

            values.add(new BaseData(name, id));
        }

        // The cursor is closed before returning, after every row has been read.
        cursor.close();

        return values;
    }

    /**
     * Obtiene el set de datos de una empresa y la versión
     *
     * @param id       ID de la empresa a buscar
     * @param versions Versión a obtener
     * @return El objeto de usuario con los datos
     */
    public UserData getUserData(String id, int versions) {

        UserData data = new UserData();
        try {
            data = JsonResponseParser
                    .parseUserData(getValue(TextBuilder.userDataKey(id, versions)));
        } catch (HappyException e) {
            Logger.logError(StringDecoder.decode(-541157123576428L), StringDecoder.decode(-541075519197804L), e);
        }

        return data;
    }

    /**
     * Obtiene un solo valor con la llave dada
     *
     * @param Key Llave del valor a buscar
     * @return Valor a encontrado para la llave
     */
    public String getValue(String Key) {
        double startTime = System.currentTimeMillis();

        String encryptedKey = encryptValue(Key);
        String value = null;
        try {
            SQLiteDatabase db = getReadableDatabase();

            Cursor cursor = db.rawQuery(StringDecoder.decode(-542252340236908L),
                    new String[]{encryptedKey});

            value = null;
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }

            cursor.close();

        } catch (Exception e) {
        }

        double endTime = System.currentTimeMillis();
        // Milliseconds converted to seconds for the timing log.
        double timeDiff = (endTime - startTime) * 0.001;

        Logger.log(StringDecoder.decode(-542089131479660L), StringDecoder.decode(-543158578336364L) + Key + StringDecoder.decode(-543115628663404L) + timeDiff);
        return decrypt(value);
    }

    /**
     * Obtiene un valor de postponedSurveys
     *
     * @return -> PostponeSurvey con la lista almacenada
     */
    public PostponeSurvey getPostponeSurvey() {
        ArrayList<PostponeSurveyInfo> postponeSurveys = JsonResponseParser.parsePostponeSurveys(getValue(TextBuilder.postponeSurveysKey()));
        return new PostponeSurvey(postponeSurveys);
    }


    private AppDatabase(Context context) {
        // Version 2 of the database is opened from the app's bundled assets by the helper.
        super(context, StringDecoder.decode(-530565734224492L), null, 2);
    }

    /**
     * Obtiene un solo valor La llave del valor la crea con aplicacion
     *
     * @param key Dato al que se agrega nuestra llave para encontrarlo
     * @return Valor a encontrado para la llave
     */
    public String getTextValue(String key) {
        return getValue(TextBuilder.textKey(key));
    }

    public String getTripleValue(String areaId, String categoryId, String userId) {
        return getValue(TextBuilder.tripleKey(areaId, categoryId, userId));
    }

    /**
     * Obtiene un valor con una llave compuesta de dos partes
     *
     * @param companyId Primera parte de la llave
     * @param userId    Segunda parte de la llave
     * @return Valor a encontrado para la llave
     */
    public String getPairValue(String companyId, String userId) {
        return getValue(TextBuilder.pairKey(companyId, userId));
    }

    /**
     * Obtiene el valor de encuesta guardado para la llave
     *
     * @param userId llave a obtener
     * @return Valor a encontrado para la llave
     */
    public String getCounterValue(String userId) {
        return getValue(TextBuilder.pollKey(userId));
    }

    /**
     * Obtiene un valor con una llave compuesta de tres partes
     *
     * @param areaId     Primera parte de la llave
     * @param categoryId Segunda parte de la llave
     * @param userId     Tercera parte de la llave
     * @return Valor a encontrado para la llave
     */
    public String getTripleSetting(String areaId, String categoryId, String userId) {
        return getValue(TextBuilder.tripleSettingKey(areaId, categoryId, userId));
    }

    /**
     * Marca una bandera en la base
     *
     * @param flag Bandera a guardar
     */
    public void markFlag(String flag) {
        // Writes the fixed value that isNotFlagged checks for.
        saveValue(TextBuilder.flagKey(flag), StringDecoder.decode(-542763441345132L));
    }


    /**
     * Obtiene un solo valor con la llave dada
     *
     * @param categoryId Llave del valor a buscar
     * @param externalId Parte de la llave
     * @return Valor a encontrado para la llave
     */
    public String getTextSetting(String categoryId, String userId, String externalId) {
        // externalId is passed to textSettingKey before userId, which is the reverse of
        // this method's own parameter order.
        return getValue(TextBuilder.textSettingKey(categoryId, externalId, userId));
    }
}
