/*
 * Shows a single list row of alarm thresholds for air temperature, air humidity, soil temperature
 * and soil humidity, with on/off switches, a freeze switch and a C/F unit switch, and hands the
 * current choices back to callers as strings. The constructor parses the settings JSON from the
 * map and fills the picker value lists. Each getView call binds every widget from that Settings
 * object and keeps the widgets in fields. Clicks go through CustomClickListener: value fields open
 * a picker dialog, switches redraw their background, and the unit switch converts the four
 * temperature values. The humidity and on/off getters read the widget fields, so getView must have
 * run before they are called.
 */
package com.pelritec.datatarim.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelritec.datatarim.R;
import com.pelritec.datatarim.entities.Settings;
import com.pelritec.datatarim.support.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    private String rootUrl, token, deviceId;
    private HashMap<String, Object> map;
    private SharedPreferences mPrefs;
    private SeparatedListAdapter separatedListAdapter;
    /**
     * Item lists for the picker dialog, built once in the constructor and passed to every dialog
     * without copying; index i holds i-40 for temperature and i+10 for humidity.
     */
    String [] temperatureStrArray = new String[101];
    String [] humidityStrArray = new String[90];
    private Settings settings;

    private TextView airHumidityTextTv, airTempTextTv, soilTempTextTv, soilHumidityTextTv, freezeAlertTextTv;

    /**
     * Reassigned on every getView call to the widgets of the view just bound, so the getters read
     * whichever row was bound last.
     */
    private ToggleButton airTempOnButton, airHumidityOnButton, soilTempOnButton, soilHumidityOnButton, freezeOnButton, tempUnity;
    private TextView airHumidityMinValueTextView, airHumidityMaxValueTextView, airTempMinValueTextView, airTempMaxValueTextView, soilTempMinValueTextView, soilTempMaxValueTextView, soilHumidityMinValueTextView, soilHumidityMaxValueTextView;
    /**
     * Besides the "" described at getTemperatureUnit, this is "F" after switching to Fahrenheit
     * and "C" after switching back.
     */
    private String temperatureUnitStr = "";
    /**
     * Current temperature thresholds as text, in whatever unit the switch shows. getView loads
     * them from settings, a picker pick overwrites one, and the unit switch converts all four in
     * place.
     */
    private String airTempMinValueStr = "";
    private String airTempMaxValueStr = "";
    private String soilTempMinValueStr = "";
    private String soilTempMaxValueStr = "";

    /**
     * Intermediate results of a conversion. Each unit switch recomputes them from the string
     * fields instead of carrying them over from the previous switch.
     */
    double fahrenheitSoilMin = 0;
    double fahrenheitSoilMax;
    double celciusSoilMin = 0;
    double celciusSoilMax = 0;

    double fahrenheitAirMin = 0;
    double fahrenheitAirMax = 0;
    double celciusAirMin = 0;
    double celciusAirMax = 0;

    /**
     * Takes effect at the next getView, which rereads every value from settings; widgets already
     * bound keep their text until then.
     */
    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * The map must hold the settings JSON as a String under "settings", and each entry must have
     * the type it is cast to here; a value of another type throws ClassCastException.
     */
    public AlarmAdapter(Context context, HashMap<String, Object> map){
        this.context = context;
        this.map = map;
        this.rootUrl = (String)map.get("rootUrl");
        this.token = (String)map.get("token");
        this.deviceId = (String) map.get("device_id");
        this.mPrefs = (SharedPreferences)map.get("mPrefs");
        this.separatedListAdapter = (SeparatedListAdapter)map.get("separatedListAdapter");
        // On a JSONException only the stack trace is printed and settings stays null until
        // setSettings supplies one.
        try {
            this.settings = new Settings(new JSONObject((String)this.map.get("settings")));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Temperature choices run from -40 to 60, humidity choices from 10 to 99
        int i;
        // Index 0 holds "-40" and index 100 holds "60", so the loop bound must match the array
        // size of 101; likewise 89 matches the 90 humidity entries.
        for (i = 0; i <= 100; i++)
           temperatureStrArray[i] = Integer.toString(i-40);


        for (i = 0; i <= 89; i++)
            humidityStrArray[i] = Integer.toString(i+10);
    }

    @Override
    public int getCount() {
        // One row holds every alarm control, so getView ignores the position and there is no
        // per-position data.
        return 1;
    }

    @Override
    public Object getItem(int pos) {
        // No backing item object; callers read the values through the getters instead.
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }


    /**
     * Returns the air minimum as last loaded, picked or converted, in the unit given by
     * getTemperatureUnit. It is "" before the first getView.
     */
    public String getAirTempMinValue(){
        return airTempMinValueStr;
    }

    public String getAirTempMaxValue(){
        return airTempMaxValueStr;
    }

    /**
     * Encodes the switch as "1" or "0", the same form getView reads from Settings. It needs a
     * bound row, because airTempOnButton is only set in getView.
     */
    public String getAirTempOn(){
        String returnValue;
        if(this.airTempOnButton.isChecked())
            returnValue = "1";
        else
            returnValue = "0";

        return returnValue;
    }


    /**
     * Is "" until the unit switch is first clicked, and again after getView rebinds the row in
     * Celsius; getView shows "C".
     */
    public String getTemperatureUnit(){
        return this.temperatureUnitStr;
    }

    /**
     * Reads the widget text directly, because humidity picks are not copied into a string field. A
     * picked value is from 10 to 99; otherwise it is whatever Settings held.
     */
    public String getAirHumidityMinValue(){
        return this.airHumidityMinValueTextView.getText().toString();
    }

    public String getAirHumidityMaxValue(){
        return this.airHumidityMaxValueTextView.getText().toString();
    }

    public String getAirHumidityOn(){
        String returnValue;
        if(this.airHumidityOnButton.isChecked())
            returnValue = "1";
        else
            returnValue = "0";

        return returnValue;
    }

    /**
     * Same rules as getAirTempMinValue, for the soil minimum.
     */
    public String getSoilTempMinValue(){
        return this.soilTempMinValueStr;
    }

    public String getSoilTempMaxValue(){
        return this.soilTempMaxValueStr;
    }

    public String getSoilTempOn(){
        String returnValue;
        if(this.soilTempOnButton.isChecked())
            returnValue = "1";
        else
            returnValue = "0";

        return returnValue;
    }

    public String getSoilHumidityMinValue(){
        return this.soilHumidityMinValueTextView.getText().toString();
    }

    public String getSoilHumidityMaxValue(){
        return this.soilHumidityMaxValueTextView.getText().toString();
    }

    public String getSoilHumidityOn(){
        String returnValue;
        if(this.soilHumidityOnButton.isChecked())
            returnValue = "1";
        else
            returnValue = "0";

        return returnValue;
    }

    /**
     * Freeze switch, loaded in getView from Settings.getFrozeOn.
     */
    public String getFreezeOn(){
        String returnValue;
        if(this.freezeOnButton.isChecked())
            returnValue = "1";
        else
            returnValue = "0";

        return returnValue;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        View v = view;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.alarm_row, null);
            Utils.overrideFonts(this.context, v);
        }




        airTempTextTv = (TextView)v.findViewById(R.id.air_temp_alarm_textView3_id);
        airHumidityTextTv = (TextView)v.findViewById(R.id.air_humidity_alarm_textView3_id);
        soilTempTextTv = (TextView)v.findViewById(R.id.soil_temp_alarm_textView3_id);
        soilHumidityTextTv = (TextView)v.findViewById(R.id.soil_humidity__alarm_textView3_id);
        freezeAlertTextTv = (TextView)v.findViewById(R.id.freeze_alarm_textView3_id);


        airTempMinValueTextView = (TextView)v.findViewById(R.id.air_temp_alarm_textView1_id);
        // Each value field gets its own listener carrying its picker kind. The temperature kinds
        // tell the dialog which string field to update.
        airTempMinValueTextView.setOnClickListener(new CustomClickListener(Types.CIRCLE, Types.CIRCLE_TEMPERATURE_AIR_MIN));


        airTempMaxValueTextView = (TextView)v.findViewById(R.id.air_temp_alarm_textView4_id);
        airTempMaxValueTextView.setOnClickListener(new CustomClickListener(Types.CIRCLE, Types.CIRCLE_TEMPERATURE_AIR_MAX));


        airTempOnButton = (ToggleButton)v.findViewById(R.id.air_temp_alarm_toggleButton1_id);

        airHumidityMinValueTextView = (TextView)v.findViewById(R.id.air_humidity_alarm_textView1_id);
        // All four humidity fields share CIRCLE_HUMIDITY, because a humidity pick only changes the
        // widget text.
        airHumidityMinValueTextView.setOnClickListener(new CustomClickListener(Types.CIRCLE, Types.CIRCLE_HUMIDITY));


        airHumidityMaxValueTextView = (TextView)v.findViewById(R.id.air_humidity_alarm_textView4_id);
        airHumidityMaxValueTextView.setOnClickListener(new CustomClickListener(Types.CIRCLE, Types.CIRCLE_HUMIDITY));

        airHumidityOnButton = (ToggleButton)v.findViewById(R.id.air_humidity_alarm_toggleButton1_id);

        soilTempMinValueTextView = (TextView)v.findViewById(R.id.soil_temp_alarm_textView1_id);
        soilTempMinValueTextView.setOnClickListener(new CustomClickListener(Types.CIRCLE, Types.CIRCLE_TEMPERATURE_SOIL_MIN));


        soilTempMaxValueTextView = (TextView)v.findViewById(R.id.soil_temp_alarm_textView4_id);
        soilTempMaxValueTextView.setOnClickListener(new CustomClickListener(Types.CIRCLE, Types.CIRCLE_TEMPERATURE_SOIL_MAX));

        soilTempOnButton = (ToggleButton)v.findViewById(R.id.soil_temp_alarm_toggleButton1_id);

        soilHumidityMinValueTextView = (TextView)v.findViewById(R.id.soil_humidity_alarm_textView1_id);
        soilHumidityMinValueTextView.setOnClickListener(new CustomClickListener(Types.CIRCLE, Types.CIRCLE_HUMIDITY));


        soilHumidityMaxValueTextView = (TextView)v.findViewById(R.id.soil_humidity_alarm_textView4_id);
        soilHumidityMaxValueTextView.setOnClickListener(new CustomClickListener(Types.CIRCLE, Types.CIRCLE_HUMIDITY));

        soilHumidityOnButton = (ToggleButton)v.findViewById(R.id.soil_humidity_alarm_toggleButton1_id);

        freezeOnButton = (ToggleButton)v.findViewById(R.id.freeze_alarm_toggleButton1_id);

        tempUnity = (ToggleButton)v.findViewById(R.id.tempUnity_alarm_toggleButton1_id);


        this.airTempMinValueTextView.setText(this.settings.getAirTempMinValue());
        this.airTempMaxValueTextView.setText(this.settings.getAirTempMaxValue());

        // Throws NumberFormatException if the stored value is not numeric.
        this.celciusAirMin = Double.parseDouble(this.settings.getAirTempMinValue());
        this.celciusAirMax = Double.parseDouble(this.settings.getAirTempMaxValue());

        // The string fields start in Celsius here, which matches the unit switch being reset to C
        // at the end of this method.
        this.airTempMinValueStr = this.settings.getAirTempMinValue();
        this.airTempMaxValueStr = this.settings.getAirTempMaxValue();


        boolean checkedValue;
        // Only the exact string "1" turns a switch on; "0", "" or any other text leaves it off.
        if(this.settings.getAirTempOn().equals("1"))
            checkedValue = true;
        else
            checkedValue = false;

        this.airTempOnButton.setChecked(checkedValue);
        this.airTempOnButton.setOnClickListener(new CustomClickListener(Types.TOGGLE, null));

        // The background is set here because the listener only redraws it on clicks. Without this,
        // a recycled row could keep the drawable of its previous state.
        if(checkedValue)
            this.airTempOnButton.setBackgroundResource(R.drawable.switch_on);
        else
            this.airTempOnButton.setBackgroundResource(R.drawable.switch_off);



        this.airHumidityMinValueTextView.setText(this.settings.getAirHumidityMinValue());
        this.airHumidityMaxValueTextView.setText(this.settings.getAirHumidityMaxValue());

        if(this.settings.getAirHumidityOn().equals("1"))
            checkedValue = true;
        else
            checkedValue = false;
        this.airHumidityOnButton.setChecked(checkedValue);
        this.airHumidityOnButton.setOnClickListener(new CustomClickListener(Types.TOGGLE, null));

        if(checkedValue)
            this.airHumidityOnButton.setBackgroundResource(R.drawable.switch_on);
        else
            this.airHumidityOnButton.setBackgroundResource(R.drawable.switch_off);


        this.soilTempMinValueTextView.setText(this.settings.getSoilTempMinValue());
        this.soilTempMaxValueTextView.setText(this.settings.getSoilTempMaxValue());

        this.celciusSoilMin = Double.parseDouble(this.settings.getSoilTempMinValue());
        this.celciusSoilMax = Double.parseDouble(this.settings.getSoilTempMaxValue());

        this.soilTempMinValueStr = this.settings.getSoilTempMinValue();
        this.soilTempMaxValueStr = this.settings.getSoilTempMaxValue();


        if(this.settings.getSoilTempOn().equals("1"))
            checkedValue = true;
        else
            checkedValue = false;

        this.soilTempOnButton.setChecked(checkedValue);

        this.soilTempOnButton.setOnClickListener(new CustomClickListener(Types.TOGGLE, null));

        if(checkedValue)
            this.soilTempOnButton.setBackgroundResource(R.drawable.switch_on);
        else
            this.soilTempOnButton.setBackgroundResource(R.drawable.switch_off);


        this.soilHumidityMinValueTextView.setText(this.settings.getSoilHumidityMinValue());
        this.soilHumidityMaxValueTextView.setText(this.settings.getSoilHumidityMaxValue());

        if(this.settings.getSoilHumidityOn().equals("1"))
            checkedValue = true;
        else
            checkedValue = false;
        this.soilHumidityOnButton.setChecked(checkedValue);
        this.soilHumidityOnButton.setOnClickListener(new CustomClickListener(Types.TOGGLE, null));

        if(checkedValue)
            this.soilHumidityOnButton.setBackgroundResource(R.drawable.switch_on);
        else
            this.soilHumidityOnButton.setBackgroundResource(R.drawable.switch_off);


        // Same pattern as the four switches above, with the freeze flag read from getFrozeOn.
        if(this.settings.getFrozeOn().equals("1"))
            checkedValue = true;
        else
            checkedValue = false;
        this.freezeOnButton.setChecked(checkedValue);
        this.freezeOnButton.setOnClickListener(new CustomClickListener(Types.TOGGLE, null));
        if(checkedValue)
            this.freezeOnButton.setBackgroundResource(R.drawable.switch_on);
        else
            this.freezeOnButton.setBackgroundResource(R.drawable.switch_off);

        // The unit switch always starts unchecked in Celsius, as the strings reloaded above are.
        tempUnity.setChecked(false);
        temperatureUnitStr = "";
        tempUnity.setText("C");
        tempUnity.setOnClickListener(new CustomClickListener(Types.TOGGLE, Types.TEMPERATURE_UNIT));
        return v;
    }

    /**
     * TOGGLE and CIRCLE choose the listener branch. The other constants, passed as the second
     * value, pick the unit conversion or the temperature string field that a pick updates.
     */
    private enum Types { TOGGLE, CIRCLE, CIRCLE_TEMPERATURE_SOIL_MIN, CIRCLE_TEMPERATURE_SOIL_MAX, CIRCLE_TEMPERATURE_AIR_MIN, CIRCLE_TEMPERATURE_AIR_MAX, CIRCLE_HUMIDITY, TEMPERATURE_UNIT}

    /**
     * One instance per widget: typeMain chooses switch or picker handling, and typeSub refines it.
     * typeSub is null for plain switches.
     */
    private class CustomClickListener implements View.OnClickListener{
        private Types typeMain;
        private Types typeSub;

        public CustomClickListener(Types typeMain, Types typeSub){
            this.typeMain = typeMain;
            this.typeSub = typeSub;
        }
        /**
         * For a ToggleButton the checked state has already flipped when onClick runs, so isChecked
         * gives the new state.
         */
        public void onClick(final View v){

            if(this.typeMain == Types.TOGGLE) {
                ToggleButton tb = (ToggleButton)v;
                boolean on = tb.isChecked();
                if(on) {
                    tb.setEnabled(true);
                    v.setBackgroundResource(R.drawable.switch_on);


                    if(this.typeSub == Types.TEMPERATURE_UNIT) {

                        // The label, the unit code and the four values change together, so the
                        // display and the getters agree on the unit.
                        tb.setText("F");
                        temperatureUnitStr = "F";

                        // Celsius to Fahrenheit
                        fahrenheitAirMin = 32 + ((9 * Utils.round(Double.parseDouble(airTempMinValueStr), 0)) / 5);
                        // Example for a whole-number input of 25: 32 + 9 * 25 / 5 = 77, and -40
                        // maps to -40. The result is rounded again below and cut to an int for
                        // display.
                        fahrenheitAirMax = 32 + ((9 * Utils.round(Double.parseDouble(airTempMaxValueStr), 0)) / 5);

                        Double f1, f2;

                        f1 = Utils.round(fahrenheitAirMin, 0);
                        f2 = Utils.round(fahrenheitAirMax, 0);

                        airTempMinValueTextView.setText(Integer.toString(f1.intValue()));
                        airTempMaxValueTextView.setText(Integer.toString(f2.intValue()));


                        fahrenheitSoilMin = 32 + ((9 * Utils.round(Double.parseDouble(soilTempMinValueStr), 0)) / 5);
                        fahrenheitSoilMax = 32 + ((9 * Utils.round(Double.parseDouble(soilTempMaxValueStr), 0)) / 5);

                        Double f3, f4;
                        f3 = Utils.round(fahrenheitSoilMin, 0);
                        f4 = Utils.round(fahrenheitSoilMax, 0);
                        soilTempMinValueTextView.setText(Integer.toString(f3.intValue()));
                        soilTempMaxValueTextView.setText(Integer.toString(f4.intValue()));

                        // Writing the converted whole numbers back makes them the values the
                        // getters return and the starting point of the next conversion.
                        airTempMinValueStr = Integer.toString(f1.intValue());
                        airTempMaxValueStr = Integer.toString(f2.intValue());
                        soilTempMinValueStr = Integer.toString(f3.intValue());
                        soilTempMaxValueStr = Integer.toString(f4.intValue());

                    }


                }else {

                    // Plain switches only change their drawable here; the getters read their
                    // checked state later.
                    v.setBackgroundResource(R.drawable.switch_off);

                    // Turning the switch off follows an earlier switch to F, so the string fields
                    // hold the values shown in F, converted or picked since.
                    if(this.typeSub == Types.TEMPERATURE_UNIT) {
                        tb.setText("C");
                        temperatureUnitStr = "C";

                        // Fahrenheit back to Celsius
                        celciusAirMin = (Utils.round(Double.parseDouble(airTempMinValueStr), 0)-32)*5/9;
                        // Example: 77 °F gives (77 - 32) * 5 / 9 = 25 °C. The results are stored
                        // back in the string fields, which the next switch to F starts from.
                        celciusAirMax = (Utils.round(Double.parseDouble(airTempMaxValueStr), 0)-32)*5/9;

                        Double c1, c2;
                        c1 =Utils.round(celciusAirMin,0);
                        c2 = Utils.round(celciusAirMax,0);
                        airTempMinValueTextView.setText(Integer.toString(c1.intValue()));
                        airTempMaxValueTextView.setText(Integer.toString(c2.intValue()));


                        // The soil values use the same formula as air, again starting from the
                        // string fields and not from the Celsius fields loaded in getView.
                        celciusSoilMin = (Utils.round(Double.parseDouble(soilTempMinValueStr), 0)-32)*5/9;
                        celciusSoilMax = (Utils.round(Double.parseDouble(soilTempMaxValueStr), 0)-32)*5/9;

                        Double c3, c4;
                        c3 = Utils.round(celciusSoilMin,0);
                        c4 = Utils.round(celciusSoilMax,0);
                        soilTempMinValueTextView.setText(Integer.toString(c3.intValue()));
                        soilTempMaxValueTextView.setText(Integer.toString(c4.intValue()));


                        airTempMinValueStr = Integer.toString(c1.intValue());
                        airTempMaxValueStr = Integer.toString(c2.intValue());
                        soilTempMinValueStr = Integer.toString(c3.intValue());
                        soilTempMaxValueStr = Integer.toString(c4.intValue());
                    }

                }

            }else if(this.typeMain == Types.CIRCLE){
                String [] tmpArray;
                String title;
                // The list and title depend only on the kind: the temperature kinds get the -40 to
                // 60 list, CIRCLE_HUMIDITY gets the 10 to 99 list, and any other kind falls back
                // to temperature. The temperature list is the same in either unit, so a pick made
                // while F is shown is stored and later converted as Fahrenheit.
                if(this.typeSub == Types.CIRCLE_TEMPERATURE_AIR_MAX ||
                    this.typeSub == Types.CIRCLE_TEMPERATURE_AIR_MIN ||
                    this.typeSub == Types.CIRCLE_TEMPERATURE_AIR_MAX ||
                    this.typeSub == Types.CIRCLE_TEMPERATURE_SOIL_MAX ||
                    this.typeSub == Types.CIRCLE_TEMPERATURE_SOIL_MIN) {
                    tmpArray = temperatureStrArray;
                    title = "Sıcaklık Değerleri";
                }else {
                    if(this.typeSub == Types.CIRCLE_HUMIDITY){
                        tmpArray = humidityStrArray;
                        title = "Nem Değerleri";
                    }else{
                        tmpArray = temperatureStrArray;
                        title = "Sıcaklık Değerleri";
                    }
                }


                // A String[] can be used as a CharSequence[] because Java arrays are covariant.
                // The shared array goes to the dialog without copying.
                final CharSequence[] charSequence = tmpArray;

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                // The item index maps straight back into the same array, so charSequence[item] is
                // the chosen label, and v is the field that opened the dialog.
                builder.setItems(charSequence, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        ((TextView)v).setText(charSequence[item]);

                        // Only temperature picks are copied into the string fields the getters
                        // return, which the unit switch also converts from.
                        if(CustomClickListener.this.typeSub == Types.CIRCLE_TEMPERATURE_AIR_MIN)
                            airTempMinValueStr = (String) charSequence[item];
                        else if(CustomClickListener.this.typeSub == Types.CIRCLE_TEMPERATURE_AIR_MAX)
                            airTempMaxValueStr = (String) charSequence[item];
                        else if(CustomClickListener.this.typeSub == Types.CIRCLE_TEMPERATURE_SOIL_MIN)
                            soilTempMinValueStr = (String) charSequence[item];
                        else if(CustomClickListener.this.typeSub == Types.CIRCLE_TEMPERATURE_SOIL_MAX)
                            soilTempMaxValueStr = (String) charSequence[item];
                    }
                });
                // show() returns at once; the choice is applied later, in the item callback above.
                builder.show();

            }
        }
    }


}
