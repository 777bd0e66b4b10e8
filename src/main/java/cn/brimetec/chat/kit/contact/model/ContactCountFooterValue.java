/*
 * Empty marker subclass of FooterValue, adding no fields or behavior.
 */
package cn.brimetec.chat.kit.contact.model;

public class ContactCountFooterValue extends FooterValue {
}
