/*
 * Runs a list of ICommand executors one at a time as a chain. process hands the executor at index
 * a new chain positioned at index + 1, and each executor continues the run by calling process on
 * the chain it received. The entity passed to process is stored in that next chain, and the next
 * executor reads it through getMQTTCommandEntity.
 */
package com.dalrodor.googleiotcore.mqtt.command;

import com.dalrodor.googleiotcore.mqtt.command.base.ICommand;
import com.dalrodor.googleiotcore.mqtt.model.MQTTCommandEntity;

import java.util.ArrayList;

/**
 * @ Description: MQTT Command Chain
 */
public class MQTTCommandChain implements ICommand.Chain {
    private MQTTCommandEntity mqttCommandEntity;
    private int index;
    private ArrayList<ICommand> executors;

    public MQTTCommandChain(ArrayList<ICommand> executors, int index, MQTTCommandEntity mqttCommandEntity) {
        this.executors = executors;
        this.index = index;
        this.mqttCommandEntity = mqttCommandEntity;
    }

    @Override
    public MQTTCommandEntity getMQTTCommandEntity() {
        return mqttCommandEntity;
    }

    @Override
    public void process(MQTTCommandEntity mqttCommandEntity) {
        // A null or empty list runs nothing, and once index passes the last executor the call
        // returns; e.g. with three executors, the call at index 3 ends the run.
        if (executors == null || executors.size() <= 0) {
            return;
        }
        if (index >= executors.size()) {
            return;
        }
        // A fresh chain for each step leaves this chain's index unchanged, and an executor that
        // does not call process stops every later executor.
        MQTTCommandChain next = new MQTTCommandChain(executors, index + 1, mqttCommandEntity);
        ICommand executor = executors.get(index);
        executor.execute(next);
    }
}
