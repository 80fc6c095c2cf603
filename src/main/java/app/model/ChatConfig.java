package app.model;

import android.text.TextUtils;

import com.valtevel.woworker.beans.PortChat;

import app.data.ApiResponse;
import strings.StringDecoder;
import app.util.AesCipher;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Chat connection settings; buildUrl relies on setSelectedPort having filled portsProtocol first,
 * otherwise it falls back to the single "port" field.
 */
public class ChatConfig extends ApiResponse {


    @SerializedName("ip")
    private String ip = StringDecoder.decode(-557211711328876L);
    @SerializedName("port")
    private int port = 0;
    @SerializedName("ports")
    private String ports = StringDecoder.decode(-557198826426988L);
    @SerializedName("username")
    private String username = StringDecoder.decode(-557203121394284L);
    @SerializedName("password")
    private String password = StringDecoder.decode(-557155876754028L);
    @SerializedName("secure_username")
    private String secureUsername = StringDecoder.decode(-557160171721324L);
    @SerializedName("secure_password")
    private String securePassword = StringDecoder.decode(-557147286819436L);
    @SerializedName("topic")
    private String topic = StringDecoder.decode(-557151581786732L);
    @SerializedName("tls")
    private boolean tls = false;
    @SerializedName("ports_protocol")
    private ArrayList<PortChat> portsProtocol = new ArrayList<>();

    /**
     * Mueve "port" a la primera posición de la lista de puertos
     *
     * @param port Puerto seleccionado por el usuario
     */
    private void promotePort(String port) {
        // Stops after the first match, so only one entry moves; if no entry matches, the order is
        // left as it was.
        boolean exit = false;

        for (int i = 0; !exit && i<portsProtocol.size() ; i++) {
            PortChat portSelected = portsProtocol.get(i);

            if(portSelected.getPort().equals(port)) {
                // Removing before inserting at 0 keeps the list size unchanged and avoids a
                // duplicate entry.
                portsProtocol.remove(portSelected);
                portsProtocol.add(0, portSelected);
                exit = true;
            }
        }
    }

    /**
     * @return Contraseña, descifrada si existe la versión segura
     */
    public String getPassword() {
        String decryptedPassword = password;
        // The encrypted value wins whenever it is non-empty; the plain password is returned only
        // when securePassword is null or empty.
        if (!TextUtils.isEmpty(securePassword)) {
            decryptedPassword = AesCipher.decrypt(securePassword);
        }

        return decryptedPassword;
    }

    /**
     * @param position posición del puerto-protocolo
     * @return Puerto-protocolo de esa posición, o uno por defecto si no existe
     */
    public PortChat getPortChat(int position) {
        PortChat portChat;

        // Out-of-range positions, including negative ones, return a new default entry instead of
        // throwing.
        try {
            portChat = portsProtocol.get(position);
        } catch (IndexOutOfBoundsException e) {
            portChat = new PortChat(StringDecoder.decode(-557130106950252L), 0);
        }

        return portChat;
    }

    /**
     * Construye la URL que se utilizará para conectarse al servidor
     *
     * @param position postion del puerto-protocolo que se quiere utilizar
     *
     * @return URL completa
     */
    public String buildUrl(int position) {
        PortChat portChat;

        // Unlike getPortChat, an invalid position here falls back to the first list entry, and to
        // the plain "port" field only when the list is empty.
        try {
            portChat = portsProtocol.get(position);
        } catch (IndexOutOfBoundsException e) {
            if(portsProtocol.size() > 0) {
                portChat = portsProtocol.get(0);
            } else {
                portChat = new PortChat(String.valueOf(port), 0);
            }
        }

        String portString = portChat.getPort();
        // The suffix is appended only when the port text contains the decoded marker; the port
        // text is otherwise used as given.
        if(portString.contains(StringDecoder.decode(-557164466688620L)))
            portString = portString + StringDecoder.decode(-557112927081068L);

        return portChat.protocol() + ip + StringDecoder.decode(-557138696884844L) + portString;
    }

    /**
     * Builds the port list only once: a list already filled by the server or an earlier call is
     * kept and only reordered.
     */
    public void setSelectedPort(String selectedPort) {
        //La lista de puertos se modifica en el objeto, dejando el puerto/protocolo
        //seleccionado por el usuario en primer lugar.
        if (portsProtocol.size() == 0) {
            // With no "ports" string the list gets a single entry from "port", so an unset port
            // yields "0".
            if (TextUtils.isEmpty(ports)) {
                portsProtocol.add(new PortChat(String.valueOf(port), 0));
            } else {
                String[] portValues = ports.split(StringDecoder.decode(-557173056623212L));

                for (String portValue : portValues) {
                    portsProtocol.add(new PortChat(String.valueOf(portValue), 0));
                }
            }
        }

        // An empty or null selection leaves the order untouched.
        if (!TextUtils.isEmpty(selectedPort)) {
            promotePort(selectedPort);
        }
    }

    /**
     * Metodo de apoyo para decodificar el nombre de usuario encryptado
     *
     * @return Nombre de usuario
     */
    public String getUserName() {
        String decryptedUsername = this.username;
        // Same precedence as getPassword: the encrypted username is used whenever it is non-empty.
        if (!TextUtils.isEmpty(this.secureUsername)) {
            decryptedUsername = AesCipher.decrypt(this.secureUsername);
        }

        return decryptedUsername;
    }

    /**
     * Counts only portsProtocol, so before setSelectedPort this can be 0 even when "port" or
     * "ports" is set.
     */
    public int getPortCount() {
        return portsProtocol.size();
    }

    public String getTopic() {
        return topic;
    }
}
