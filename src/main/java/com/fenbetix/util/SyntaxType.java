package com.fenbetix.util;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SYNTAX of a MIB object or textual convention: the type name as written, and what its braces
 * or parentheses define, an enumeration or BITS labels ({ up(1), down(2) }) or a range ((0..10)).
 */
public class SyntaxType {

    private static final Pattern NAMED_NUMBER = Pattern.compile("([A-Za-z][\\w-]*)\\s*\\(\\s*(-?\\d+)\\s*\\)");

    /**
     * The type name as written, such as "INTEGER" or "DisplayString".
     */
    public String type;

    /**
     * The type name that MibParser.resolveSyntaxType follows to the type code.
     */
    public String syntaxValue;

    public String baseType;

    /**
     * The text inside the parentheses, such as "0..10" or "SIZE (0..255)".
     */
    public String range;

    public String displayHint;

    /**
     * Numbers (as strings) mapped to their labels.
     */
    public Hashtable valueMap;

    private final String definition;

    public SyntaxType(String type, String definition) {
        this.type = type;
        this.syntaxValue = type;
        this.definition = definition;
        if (definition == null || definition.length() < 2) {
            return;
        }
        String inner = definition.substring(1, definition.length() - 1).trim();
        if (definition.charAt(0) == '(') {
            range = inner;
            return;
        }
        Matcher m = NAMED_NUMBER.matcher(inner);
        while (m.find()) {
            if (valueMap == null) {
                valueMap = new Hashtable();
            }
            valueMap.put(m.group(2), m.group(1));
        }
    }

    /**
     * Returns the label of a number, or null when it has none.
     */
    public String get(String value) {
        return valueMap == null || value == null ? null : (String) valueMap.get(value.trim());
    }

    public String toString() {
        return definition == null ? type : type + " " + definition;
    }
}
