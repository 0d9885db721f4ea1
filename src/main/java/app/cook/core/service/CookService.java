/*
 * Sends each cooking command of one state machine through a chain of mode filters built once in
 * the constructor: customized, then steam, temperature and listed, each linked to the next by
 * setNext. Only the head of the chain is kept. Whether a filter runs a command, replaces it or
 * passes it on is up to the filters. After release the head is null, and every later command is
 * logged and dropped.
 */
package app.cook.core.service;

import app.cooking.filter.CustomizedModeFilter;
import app.cooking.filter.ListedModeFilter;
import app.cooking.filter.SteamModeFilter;
import app.cooking.filter.TemperatureModeFilter;
import app.cooking.state.CookingCommandManager;
import app.cooking.state.base.BaseCookingCommand;
import app.cooking.state2.CookingStateMachine;
import app.device.core.cooking.CookingFilter;

import com.dalrodor.library.util.LogUtils;

/**
 * Runs the cooking commands of one cook session. A command passes the mode filters first
 * (customised, steam, sous-vide and cleaning modes), which may run a preheat instead or ask the
 * user; in any other mode it runs as it is. After release no command runs.
 */
public class CookService {

    private final CookingStateMachine machine;
    private final CookingCommandManager commands;
    /**
     * Holds only the head of the chain; it is not final, so release can clear it.
     */
    private CookingFilter filters;

    public CookService(CookingStateMachine machine, CookingCommandManager commands) {
        this.machine = machine;
        this.commands = commands;
        CustomizedModeFilter customized = new CustomizedModeFilter(machine);
        SteamModeFilter steam = new SteamModeFilter(machine);
        TemperatureModeFilter temperature = new TemperatureModeFilter(machine);
        ListedModeFilter listed = new ListedModeFilter(machine);
        // This link order decides which filter sees a command first; to add a filter, relink these
        // calls.
        customized.setNext(steam);
        steam.setNext(temperature);
        temperature.setNext(listed);
        filters = customized;
    }

    public CookingStateMachine getMachine() {
        return machine;
    }

    public CookingCommandManager getCommands() {
        return commands;
    }

    /**
     * Passes the command through the mode filters, which run it (or what replaces it). A start
     * goes out only while the device allows it (cup in place, lid closed, no error); otherwise the
     * session's error checker tells why, as the kettle's start does.
     */
    public void dispatchCommand(BaseCookingCommand command) {
        // Covers both a released service and a null command; either way the command is logged and
        // never reaches a filter.
        if (filters == null || command == null) {
            LogUtils.Jennifer("CookService dropped command " + command);
            return;
        }
        // The start command is matched by identity with the manager's own instance. A null error
        // checker lets the start through, and checkDevice returning false drops it before any
        // filter sees it.
        if (command == commands.getStartCookingCommand() && machine.getErrorChecker() != null && !machine.getErrorChecker().checkDevice()) {
            return;
        }
        filters.onFilterCommand(command);
    }

    /**
     * Takes the same path as dispatchCommand, checks included.
     */
    public void sendCommand(BaseCookingCommand command) {
        dispatchCommand(command);
    }

    public void release() {
        filters = null;
    }
}
