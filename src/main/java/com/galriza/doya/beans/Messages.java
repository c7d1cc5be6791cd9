/*
 * Wrapper of a list of Message objects as the response carries them.
 */
package com.galriza.doya.beans;

import java.util.List;

public class Messages {
    public List<Message> messages;
}
