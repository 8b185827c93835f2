/*
 * Visits nodes of a parsed MIB tree. For scalars and table columns it resolves the SYNTAX type
 * through the owning MibParser, fills unset syntax fields from the named definition and flags
 * implied indexes; other nodes hand their AUGMENTS or INDEX value to the parent table, AUGMENTS
 * taking precedence. A MibParseException is stored in parseException and rethrown unchecked, since
 * handleNode declares no checked exceptions.
 */
package com.fenbetix.util;

import java.util.Hashtable;

class MibNodeHandler implements NodeHandler 
{
    MibNodeHandler(MibParser owner)
    {
        parser = owner;
    }

    /**
     * Holds the MibParseException behind the last RuntimeException thrown by handleNode.
     */
    MibParseException parseException; 
	final MibParser parser;
	
	@Override
	public void handleNode(TreeNode n) 
    {
        MibNode node = (MibNode) n;
        if (node.isScalarNode() || node.isTableColumnNode()) 
        {
        	// Only the try block depends on the static resolveSyntax flag; the implied-index step
        	// below runs either way.
        	if (MibParser.resolveSyntax)
        	try
        	{
                
                String syntaxType = node.getSyntaxType();
                
                if (syntaxType == null)
                {
                    Log.warn("SYNTAX property is required for MIB node: " + node.getName());
                    // Returning here also skips the implied-index step for this node.
                    return;                
                }
                
                node.realSyntaxType = parser.resolveSyntaxType(syntaxType.toUpperCase(), syntaxType, node.getName().toString());

                // fill in missing syntax details from the named syntax definition
                SyntaxType syntaxFromMap = parser.getSyntaxFromMap(syntaxType);
                // Fields that the node's own SYNTAX clause set are kept; only null ones are taken from the
                // named definition.
                if (syntaxFromMap != null)
                {
                    SyntaxType syntax = node.getSyntax();
                    if (syntax != null)
                    {
                        if (syntax.baseType == null)
                        {
                            syntax.baseType = syntaxFromMap.baseType;
                        }
                        if (syntax.range == null)
                        {
                            syntax.range = syntaxFromMap.range;
                        }
                        if (syntax.displayHint == null)
                        {
                            syntax.displayHint = syntaxFromMap.displayHint;
                        }
                        if (syntax.valueMap == null && syntaxFromMap.valueMap != null)
                        {
                            // Copied into a new Hashtable, so later changes to the node's map
                            // leave the named definition's map untouched.
                            syntax.valueMap = new Hashtable<>(syntaxFromMap.valueMap);
                        }
                    }
                }
        	}
            catch(MibParseException ex)
            {
            	parseException = ex;

            	throw new RuntimeException("MibParseException occurs");
            }
            
        	// The implied-index map is keyed by node name and gives the parent name a node needs
        	// to be flagged implied.
        	if (MibParser.getImpliedIndexMap(parser)!=null)
			{
				String s = (String)MibParser.getImpliedIndexMap(parser).get(node.getName());
				if (s!=null)
				{
					// A node listed in the map but under a different parent stays unflagged.
					if (node.getParent().getName().equals(s))
					{
						node.setImplied(true);
					}
				}
			}
        } 
        else 
        {
            // set the parent table's augments or indice
            if (node.getAugments() != null) 
            {
                ((MibNode) node.getParent()).setAugmentsTable(node.getAugments());
            } 
            else if (node.getIndice() != null) 
            {
                ((MibNode) node.getParent()).setTableIndice(node.getIndice());
            }
        }
    }
}
