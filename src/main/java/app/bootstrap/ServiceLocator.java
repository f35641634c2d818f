/*
 * Holds one process-wide Service, created once when the class is initialised.
 */
package app.bootstrap;

import service.DefaultService;
import service.Service;

import startup.Bootstrapper;

public class ServiceLocator {

    public static final Service service;

    static {
        Bootstrapper b = new Bootstrapper();
        service = new DefaultService();
    }

}
