/*
 * Handles a spoken temperature: it turns the value into Celsius, sends that value as the set
 * point, writes it back into the command's parameters and then hands the screen change to
 * SetTemperatureAction.
 */
package voice.action;

import app.download.ControlSender;
import app.navigation.FragmentNavigator;
import app.callback.EntityUpdateCallback;
import device.control.DeviceManager;

import com.velronex.device.entity.GoogleAssistantInfoEntity;
import com.velronex.device.entity.VoiceCommandEntity;

/**
 * "SetTemperature": the temperature with its unit ("F" is turned into Celsius); it is reported as
 * the set point and then applied to the current screen as SetTemperatureAction does.
 */
public class SetTemperatureCommand extends VoiceAction {
    public SetTemperatureCommand(VoiceCommandEntity entity, FragmentNavigator host) {
        super(entity, host);
    }

    @Override
    public void execute() {
        int temperature = entity.getParam().getTemperature();
        // Any other unit, including a null one, is taken as Celsius; lowercase "f" also counts as
        // Fahrenheit.
        if ("F".equalsIgnoreCase(entity.getParam().getUnit())) {
            // Example: 350 F gives (350 - 32) * 5 / 9 = 176.67, which rounds to 177; the float
            // math keeps the fraction until Math.round.
            temperature = Math.round((temperature - 32) * 5f / 9f);
        }
        final int celsius = temperature;
        ControlSender.getInstance().send(
                DeviceManager.getInstance().getDeviceState().buildInputEntity(),
                new EntityUpdateCallback() {
                    @Override
                    public void update(GoogleAssistantInfoEntity googleAssistantInfoEntity) {
                        googleAssistantInfoEntity.setTemperatureSetpointCelsius(celsius);
                    }
                }
        );
        // The set-point field holds the Celsius value before SetTemperatureAction runs on the same
        // entity.
        entity.getParam().setThermostatTemperatureSetpoint(celsius);
        new SetTemperatureAction(entity, host).execute();
    }
}
