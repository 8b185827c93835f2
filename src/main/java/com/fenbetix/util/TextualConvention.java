package com.fenbetix.util;

/**
 * A TEXTUAL-CONVENTION or type assignment read from a MIB module.
 */
class TextualConvention {
    String _name;
    String _type;
    String _description;
    SyntaxType _syntax;
}
