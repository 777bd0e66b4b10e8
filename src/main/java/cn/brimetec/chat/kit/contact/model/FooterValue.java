package cn.brimetec.chat.kit.contact.model;

/**
 * Base of the values shown in a list's footer; subclasses tell the kinds apart by type.
 */
public class FooterValue {
}
