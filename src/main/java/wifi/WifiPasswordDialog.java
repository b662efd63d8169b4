/*
 * Shows the network name as the title. The connect button builds a WifiConfiguration from the
 * typed text, hands it to WifiConnector and closes the dialog; cancel just closes it.
 */
package wifi;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import util.WifiConnector;

/**
 * Asks the password of a secured network and joins it: WEP networks get a WEP key, the others a
 * pre-shared key.
 */
public class WifiPasswordDialog extends Dialog {
    public final String ssid;
    public final String capabilities;
    public EditText passwordEdit;

    public WifiPasswordDialog(Context context, int themeResId, String ssid, String capabilities) {
        super(context, themeResId);
        this.ssid = ssid;
        this.capabilities = capabilities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_dialog_wifi_password);
        ((TextView) findViewById(R.id.net_password_title)).setText(ssid);
        passwordEdit = findViewById(R.id.net_password_edit);
        findViewById(R.id.net_password_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connects with whatever was typed, empty text included, and dismisses without
                // waiting for the result.
                connect(passwordEdit.getText().toString());
                dismiss();
            }
        });
        findViewById(R.id.net_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void connect(String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and text keys wrapped in double quotes; unquoted
        // values are read as hex.
        config.SSID = "\"" + ssid + "\"";
        // Any capabilities string that contains WEP takes the WEP branch; all others, null
        // included, get a pre-shared key.
        if (capabilities != null && capabilities.contains("WEP")) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            // WEP uses no key management; the key sits in slot 0, which is also the transmit key.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        WifiConnector.connectToWifi(config, getContext());
    }
}
