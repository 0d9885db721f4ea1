/*
 * Stores and looks up paired companion devices through PairedDeviceReceiver. insertDevice first
 * looks for a stored device with the same companion app id, then either inserts a new model or
 * refreshes the stored one. The other methods pass straight through.
 */
package com.dalrodor.library.device.database.command;

import com.dalrodor.library.device.database.base.BaseCommand;
import com.dalrodor.library.device.database.entity.PairedDeviceEntity;
import com.dalrodor.library.device.database.model.PairedDevice;
import com.dalrodor.library.device.database.receiver.PairedDeviceReceiver;
import com.dalrodor.library.util.LogUtils;

import java.util.List;

public class PairedDeviceCommand extends BaseCommand<PairedDeviceEntity> {

    private final PairedDeviceReceiver receiver;

    public PairedDeviceCommand(PairedDeviceReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void delete(Long id) {
        receiver.delete(id);
    }

    public void deleteByCompanionId(String companionId){
        LogUtils.Jack("delete=="+companionId);
        receiver.deleteByCompanionId(companionId);
    }

    /**
     * entity must not be null. When a device with this companion app id exists, its AES key, iv,
     * paired time and app name are overwritten from entity. That stored model, not
     * entity.toModel(), is then given to receiver.insert.
     */
    public void insertDevice(PairedDeviceEntity entity) {
        String companionAppId = entity.getCompanionAppId();
        PairedDevice pairedDevice = receiver.queryByCompanionId(companionAppId);
        if(pairedDevice == null){
            receiver.insert(entity.toModel());
        }else{
            pairedDevice.setCompanionAppId(companionAppId);
            pairedDevice.setAesKey(entity.getAesKey());
            pairedDevice.setIv(entity.getIv());
            pairedDevice.setPairedTime(entity.getPairedTime());
            pairedDevice.setCompanionAppName(entity.getCompanionAppName());
            receiver.insert(pairedDevice);
        }
    }

    public List<PairedDeviceEntity> queryAllEntityList(){
        return receiver.queryAllEntityList();
    }

    public PairedDevice queryByCompanionId(String companionId){
        return receiver.queryByCompanionId(companionId);
    }

}
