/*
 * A step in a command chain: an implementation gets the current entity from the Chain passed to
 * execute, and may call process to hand an entity to the next step.
 */
package com.dalrodor.googleiotcore.mqtt.command.base;

import com.dalrodor.googleiotcore.mqtt.model.MQTTCommandEntity;

/**
 * @ Description: Interface for Command
 */
public interface ICommand {
    interface Chain {
        MQTTCommandEntity getMQTTCommandEntity();

        void process(MQTTCommandEntity mqttCommandEntity);
    }

    void execute(Chain chain);
}
