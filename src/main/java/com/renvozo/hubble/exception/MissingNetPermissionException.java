package com.renvozo.hubble.exception;

import java.io.IOException;

/**
 * A request failed because the app lacks the network permission; NetworkReporter maps it to
 * error code 1006.
 */
public class MissingNetPermissionException extends IOException {
}
