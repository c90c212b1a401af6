package share.core.model;

/**
 * Base of the user profiles the platforms fetch.
 */
public class BaseUserInfo {
}
