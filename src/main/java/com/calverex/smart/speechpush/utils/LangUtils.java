/*
 * Builds lookup tables that map exact locale tags such as "en-US" to fixed user-facing texts: an
 * apology for not understanding a request, a notice that music and radio playback are unsupported,
 * and a connection-failure hint. Each of the three getters builds and returns a new HashMap on
 * every call, with the same fifteen keys. The class keeps no state apart from its string
 * constants. A caller looks up its locale tag and gets null for any tag that is not listed.
 */
package com.calverex.smart.speechpush.utils;

import android.annotation.SuppressLint;

import com.ai.ct.Tracer;

import java.util.HashMap;

public class LangUtils {

    /**
     * This tag is a key in all three maps, so a caller that falls back to it after a failed lookup
     * always gets a message.
     */
    public static final String DEFAULT_LOCALE = "en-US";

    /**
     * Regional variants of one language share these constants, so en-AU, en-GB and the other
     * English keys map to the same text and it is only edited once.
     */
    private static final String NOT_UNDERSTOOD_EN = "Sorry,I can not understand what you mean";
    private static final String NOT_UNDERSTOOD_ES = "Lo siento, no puedo entender a que te refieres";
    private static final String NOT_UNDERSTOOD_FR = "Désolé, je ne comprends pas ce que tu veux dire";

    private static final String MUSIC_UNSUPPORTED_EN = "Sorry.Music and radio playback are not supported on this device.";
    private static final String MUSIC_UNSUPPORTED_ES = "Lo sentimos, la reproducción de radio y música no es compatible con este dispositivo.";
    private static final String MUSIC_UNSUPPORTED_FR = "Désolé, la musique et la lecture radio ne sont pas prises en charge sur cet appareil";

    private static final String CONNECTION_FAILED_EN = "Connection failed. Check the network and device.";
    private static final String CONNECTION_FAILED_ES = "No se pudo realizar la conexión. Verifique la red y el dispositivo.";
    private static final String CONNECTION_FAILED_FR = "Échec de connexion. Vérifiez l'état du réseau et l'appareil.";

    /**
     * Keys are matched exactly, case included, by HashMap's equals-based lookup. So "en-us" or a
     * bare "en" returns null, while "en-IN" returns the English text.
     */
    @SuppressLint ("all")
    public static HashMap<String, String> getNotUnderstoodMessages () {
        // A fresh map per call means a caller that adds or removes entries changes only its own
        // copy, never what later calls return.
        HashMap<String, String> msgs = new HashMap<>();
        msgs.put("en-US", NOT_UNDERSTOOD_EN);
        msgs.put("en-AU", NOT_UNDERSTOOD_EN);
        msgs.put("en-CA", NOT_UNDERSTOOD_EN);
        msgs.put("en-GB", NOT_UNDERSTOOD_EN);
        msgs.put("en-IN", NOT_UNDERSTOOD_EN);

        msgs.put("es-ES", NOT_UNDERSTOOD_ES);
        msgs.put("es-MX", NOT_UNDERSTOOD_ES);
        msgs.put("es-US", NOT_UNDERSTOOD_ES);

        msgs.put("fr-CA", NOT_UNDERSTOOD_FR);
        msgs.put("fr-FR", NOT_UNDERSTOOD_FR);
        // Languages listed with a single region use an inline literal instead of a shared
        // constant.
        msgs.put("de-DE", "Sorry, ich kann nicht verstehen was du meinst");
        msgs.put("hi-IN", "क्षमा करें, मैं समझ नहीं पा रहा हूं कि आपका क्या मतलब है");
        msgs.put("it-IT", "Scusa, non riesco a capire cosa intendi");
        msgs.put("ja-JP", "すみません,どういう意味かわかりません");
        msgs.put("pt-BR", "Desculpe, eu não consigo entender o que você quer dizer");
        return msgs;
    }

    /**
     * Returns the same fifteen keys as the other getters, each mapped to the playback-unsupported
     * text for that language.
     */
    @SuppressLint ("all")
    public static HashMap<String, String> getMusicUnsupportedMessages() {
        // tracer hooks
        Tracer.enter();
        // None of these Tracer calls' results are used, and the map below is filled only from
        // constants, so the returned entries do not depend on them. They still run in this fixed
        // order on every call, before any entry is added.
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.enter();
        Tracer.enter();
        Tracer.mark(0);
        // Entries are added only after the Tracer calls above finish, so a failure in one of them
        // would end the method before a map is built.
        HashMap<String, String> msgs = new HashMap<>();
        msgs.put("en-US", MUSIC_UNSUPPORTED_EN);
        msgs.put("en-AU", MUSIC_UNSUPPORTED_EN);
        msgs.put("en-CA", MUSIC_UNSUPPORTED_EN);
        msgs.put("en-GB", MUSIC_UNSUPPORTED_EN);
        msgs.put("en-IN", MUSIC_UNSUPPORTED_EN);

        // Spanish covers three regions (es-ES, es-MX, es-US) with one shared text.
        msgs.put("es-ES", MUSIC_UNSUPPORTED_ES);
        msgs.put("es-MX", MUSIC_UNSUPPORTED_ES);
        msgs.put("es-US", MUSIC_UNSUPPORTED_ES);

        msgs.put("fr-CA", MUSIC_UNSUPPORTED_FR);
        msgs.put("fr-FR", MUSIC_UNSUPPORTED_FR);

        msgs.put("de-DE", "Tut mir leid. Musik- und Radiowiedergabe werden auf diesem Gerät nicht unterstützt.");
        msgs.put("hi-IN", "क्षमा करें, इस उपकरण पर संगीत और रेडियो प्लेबैक समर्थित नहीं हैं");
        msgs.put("it-IT", "Spiacenti, la riproduzione di musica e radio non è supportata su questo dispositivo");
        msgs.put("ja-JP", "申し訳ありませんが,音楽とラジオの再生はこのデバイスではサポートされていません");
        msgs.put("pt-BR", "Desculpe, a reprodução de música e rádio não é compatível com este dispositivo");
        return msgs;
    }

    /**
     * The key set matches getNotUnderstoodMessages, so the same locale tag resolves in either
     * table.
     */
    @SuppressLint ("all")
    public static HashMap<String, String> getConnectionFailedMessages() {
        HashMap<String, String> msgs = new HashMap<>();
        msgs.put("en-US", CONNECTION_FAILED_EN);
        msgs.put("en-AU", CONNECTION_FAILED_EN);
        msgs.put("en-CA", CONNECTION_FAILED_EN);
        msgs.put("en-GB", CONNECTION_FAILED_EN);
        msgs.put("en-IN", CONNECTION_FAILED_EN);

        msgs.put("es-ES", CONNECTION_FAILED_ES);
        msgs.put("es-MX", CONNECTION_FAILED_ES);
        msgs.put("es-US", CONNECTION_FAILED_ES);

        msgs.put("fr-CA", CONNECTION_FAILED_FR);
        msgs.put("fr-FR", CONNECTION_FAILED_FR);
        msgs.put("de-DE", "Verbindung fehlgeschlagen.Überprüfen Sie Netzwerk und Gerät.");
        msgs.put("hi-IN", "कनेक्शन विफल। नेटवर्क और डिवाइस की जांच करें।");
        msgs.put("it-IT", "Connessione non riuscita. Controllare la rete e il dispositivo.");
        msgs.put("ja-JP", "接続に失敗しました. ネットワークとデバイスを確認してください. ");
        msgs.put("pt-BR", "Falha na conexão.Verifique a rede e o dispositivo.");
        // This single mark runs after all fifteen entries are in the map and just before it is
        // returned, once per call.
        Tracer.mark(0);
        return msgs;
    }
}
