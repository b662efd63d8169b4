/*
 * Shows details of the current Wi-Fi connection. onCreate requests coarse location, and the
 * permission callback then checks that Wi-Fi is on, connected and has GPS enabled, showing a
 * dialog or toast when a check fails. The data is filled in by refreshWifiInfo, which runs unless
 * Wi-Fi is off or disconnected, even when the permission is denied. It reads WifiInfo and DhcpInfo
 * and scales RSSI into a 0–100 percent for the circular gauge and a 0–4 level for the quality
 * label. The subnet mask comes from matching the Wi-Fi IP against the network interfaces and
 * converting that address's prefix length.
 */
package wifi.strength;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.ouhang.zhiqihe.R;

import androidx.core.app.ActivityCompat;

import app.speedtest.ui.DismissClickListener;
import app.speedtest.ui.DismissOnlyClickListener;
import app.speedtest.ui.LocationSettingsClickListener;
import app.speedtest.ui.WifiEnableClickListener;

import app.wifilist.CircleProgressView;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;

public class WifiStrengthActivity extends BaseActivity {
	public WifiManager wifiManager;
	public WifiInfo wifiInfo;
	public DhcpInfo dhcpInfo;
	public TextView strengthView;
	public CircleProgressView circleProgress;
	public TextView networkNameView;
	public TextView rssiView;
	public TextView speedView;
	public TextView signalIntensityView;
	public TextView ipView;
	public TextView macView;
	public TextView gatewayView;
	public TextView subnetView;
	public TextView bssidView;
	public TextView frequencyView;
	public TextView channelView;
	public TextView dnsView;
	public TextView hiddenView;

	/**
	 * Holds 0–100 for the gauge, while coverageLevel holds 0–4 for the quality text. Both are set
	 * by scaleRssi.
	 */
	public int signalPercent;
	public int coverageLevel;
	public Animation slideAnim;
	public int delay = 700;

	/**
	 * Plays the slide-out pair, the reverse of the entry transition set in onCreate.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);

		setContentView(R.layout.activity_wifi_strength);

		PreferenceManager.getDefaultSharedPreferences(this);
		this.slideAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
		ImageView btnBack = this.findViewById(R.id.back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(slideAnim);
				onBackPressed();
			}
		});

		this.strengthView = this.findViewById(R.id.strength_val);
		this.circleProgress = this.findViewById(R.id.circleProgress);
		this.networkNameView = this.findViewById(R.id.txtNombreRed);
		this.rssiView = this.findViewById(R.id.txtRssi);
		this.signalIntensityView = this.findViewById(R.id.txtIntensidadSignal);
		this.speedView = this.findViewById(R.id.txtVelocidad);
		this.ipView = this.findViewById(R.id.txtDireccionIP);
		this.macView = this.findViewById(R.id.txtDireccionMAC);
		this.gatewayView = this.findViewById(R.id.txtPuertoEnlace);
		this.subnetView = this.findViewById(R.id.txtMascaraSubred);
		this.bssidView = this.findViewById(R.id.txtBSSID);
		this.hiddenView = this.findViewById(R.id.txtRedOculta);
		this.frequencyView = this.findViewById(R.id.txtFrecuencia);
		this.channelView = this.findViewById(R.id.txtCanal);
		this.dnsView = this.findViewById(R.id.txtDNS);
		LinearLayout layoutFrecuencia = this.findViewById(R.id.layoutFrecuencia);
		LinearLayout layoutCanal = this.findViewById(R.id.layoutCanal);

		String[] permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
		// Request code 0x01 is matched in onRequestPermissionsResult. Nothing is filled in until
		// that callback runs, so the views keep their layout defaults until then.
		ActivityCompat.requestPermissions(this, permissions, 0x01);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 0x01) {
			// An empty grantResults, as when the request is cancelled, counts as not granted.
			if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				WifiManager wifiMgr = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
				// With Wi-Fi off, the dialog offers to enable it, and the return skips the
				// refresh.
				if (!wifiMgr.isWifiEnabled()) {
					final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
					dialog.setContentView(R.layout.alerta);
					((TextView) dialog.findViewById(R.id.txtTituloAlerta)).setText(this.getResources().getString(R.string.app_name));
					((TextView) dialog.findViewById(R.id.txtResumenAlerta)).setText(this.getResources().getString(R.string.conexion_wifi));
					dialog.findViewById(R.id.ok_btn).setOnClickListener(new WifiEnableClickListener(this, dialog));
					dialog.findViewById(R.id.cancel_btn).setOnClickListener(new DismissClickListener(this, dialog));
					dialog.show();
					return;
				}
				ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// When not connected, the toast appears and the return skips the refresh.
				if (!mWifi.isConnected()) {
					Toast.makeText(this, "" + this.getResources().getString(R.string.no_conectado), Toast.LENGTH_SHORT).show();
					return;
				} else {
					LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
					// The GPS dialog has no return after it, so the refresh below still runs while
					// the dialog is shown.
					if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
						dialog.setContentView(R.layout.alerta);
						LottieAnimationView animacion = dialog.findViewById(R.id.animacionLottie);
						animacion.setAnimation("gps.json");
						((TextView) dialog.findViewById(R.id.txtTituloAlerta)).setText(this.getResources().getString(R.string.app_name));
						((TextView) dialog.findViewById(R.id.txtResumenAlerta)).setText(this.getResources().getString(R.string.activar_gps));
						dialog.findViewById(R.id.ok_btn).setOnClickListener(new LocationSettingsClickListener(this, dialog));
						dialog.findViewById(R.id.cancel_btn).setOnClickListener(new DismissOnlyClickListener(this, dialog));
						dialog.show();
					}
				}
			}

			// Also reached when the permission is denied, because only the checks above sit inside
			// the grant branch.
			this.refreshWifiInfo();
		}
	}

	public void refreshWifiInfo() {
		this.wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
		this.wifiInfo = this.wifiManager.getConnectionInfo();
		// 101 levels give 0–100 and 5 levels give 0–4. At -75 dBm, for example, the percent is
		// 100*25/50 = 50 and the level is 4*25/50 = 2, which shows the "buena" text.
		this.signalPercent = this.scaleRssi(this.wifiInfo.getRssi(), 101);
		this.coverageLevel = this.scaleRssi(this.wifiInfo.getRssi(), 5);
		this.dhcpInfo = this.wifiManager.getDhcpInfo();

		try {
			// The SSID is reported wrapped in double quotes, which are stripped for display.
			this.networkNameView.setText(this.wifiInfo.getSSID().replace("\"", ""));
			this.rssiView.setText(this.wifiInfo.getRssi() + " dBm");
			this.signalIntensityView.setText(this.coverageLevel == 0 ? this.getResources().getString(R.string.sin_cobertura) : (this.coverageLevel == 1 ? this.getResources().getString(R.string.baja_cobertura) : (this.coverageLevel == 2 ? this.getResources().getString(R.string.buena) : (this.coverageLevel == 3 ? this.getResources().getString(R.string.muy_buena) : (this.coverageLevel == 4 ? this.getResources().getString(R.string.excelente) : this.getResources().getString(R.string.desconocido))))));
			this.speedView.setText(this.wifiInfo.getLinkSpeed() + " Mbps");
			this.ipView.setText(Formatter.formatIpAddress(this.wifiInfo.getIpAddress()));
			String macAddress = "";

			// The MAC lookup has its own try, so a failure leaves the field empty and the rest
			// still fill in.
			try {
				macAddress = ((WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			} catch (Exception e) {
			}

			this.macView.setText(macAddress);
			this.gatewayView.setText(Formatter.formatIpAddress(this.dhcpInfo.gateway));
			this.subnetView.setText(this.getSubnetMask());
			this.bssidView.setText(this.wifiInfo.getBSSID().toUpperCase());
			this.hiddenView.setText(this.wifiInfo.getHiddenSSID() ? this.getResources().getString(R.string.si) : this.getResources().getString(R.string.no));
			this.frequencyView.setText(this.wifiInfo.getFrequency() + " MHz");
			int freq = this.wifiInfo.getFrequency();
			// 2484 MHz is channel 14. Lower 2.4 GHz frequencies use (f-2407)/5, so 2437 gives 6.
			// Higher ones use f/5-1000, so 5180 gives 36.
			this.channelView.setText(String.valueOf(freq == 2484 ? 14 : (freq < 2484 ? (freq - 2407) / 5 : freq / 5 - 1000)));
			this.dnsView.setText(Formatter.formatIpAddress(this.dhcpInfo.dns1) + "\n" + Formatter.formatIpAddress(this.dhcpInfo.dns2));
		} catch (NullPointerException e) {
			this.networkNameView.setText("");
			this.rssiView.setText("");
			this.signalIntensityView.setText("");
			this.speedView.setText("");
			this.ipView.setText("");
			this.macView.setText("");
			this.gatewayView.setText("");
			this.subnetView.setText("");
			this.bssidView.setText("");
			this.hiddenView.setText("");
			this.frequencyView.setText("");
			this.channelView.setText("");
			this.dnsView.setText("");
		}

		// Outside the try, so the gauge and the number always show the computed percent.
		this.circleProgress.setProgress(this.signalPercent);
		this.strengthView.setText(this.signalPercent + "");
	}

	/**
	 * Maps RSSI linearly from -100 dBm (level 0) to -50 dBm (top level), clamping outside that
	 * range and truncating with the int cast. At -60 dBm with 101 levels: 100*40/50 = 80.
	 */
	public int scaleRssi(int rssi, int numberOfLevels) {
		int MIN_RSSI = -100;
		int MAX_RSSI = -50;
		if (rssi <= MIN_RSSI) {
			return 0;
		} else {
			return rssi >= MAX_RSSI ? numberOfLevels - 1 : (int) ((float) (numberOfLevels - 1) * (float) (rssi - MIN_RSSI) / (float) (MAX_RSSI - MIN_RSSI));
		}
	}

	public static String netmaskFromPrefix(int prefix) {
		int mask = -1 << (32 - prefix);
		int[] octets = new int[4];
		// octets[0] holds the most significant byte
		for (int i = 0; i < 4; i++) {
			// i = 0 takes the lowest byte into octets[3], so the octets come out in dotted order.
			octets[3 - i] = mask >> (i * 8) & 0xFF;
		}
		String netmask = "" + octets[0];
		for (int i = 1; i < 4; i++) {
			netmask = netmask + "." + octets[i];
		}
		return netmask;
	}

	public String getSubnetMask() {
		// The "unknown" text remains when no interface address matches or enumeration throws.
		String netmask = this.getResources().getString(R.string.desconocido);

		try {
			Enumeration networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();

			while (networkInterfaceEnumeration.hasMoreElements()) {
				NetworkInterface networkInterface = (NetworkInterface) networkInterfaceEnumeration.nextElement();
				// Only interfaces that are up are searched, and when several addresses match, the
				// last one sets the mask.
				if (networkInterface.isUp()) {
					Iterator iterator = networkInterface.getInterfaceAddresses().iterator();

					while (iterator.hasNext()) {
						InterfaceAddress interfaceAddress = (InterfaceAddress) iterator.next();
						InetAddress inetAddress = interfaceAddress.getAddress();
						// only the IPv4, non-loopback address that the Wi-Fi connection holds, so
						// mobile data or a VPN up at the same time does not decide the mask
						if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":") <= 0
								&& inetAddress.getHostAddress().equals(Formatter.formatIpAddress(this.wifiInfo.getIpAddress()))) {
							netmask = netmaskFromPrefix(interfaceAddress.getNetworkPrefixLength());
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return netmask;
	}

	public void onDestroy() {
		super.onDestroy();
	}

}
