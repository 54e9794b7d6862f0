package com.ixlaro.api.servlet.smart.menu;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SmartMenuErrorHandler implements ErrorHandler {
    /**
     * The handler for most errors.
     *
     * @param e - containing error message.
     */
    public void error( SAXParseException e )  throws SAXException     {
        // Rethrowing stops the parse at the first recoverable error instead of building a partial
        // menu. The line number is kept so the bad source line can be found.
        throw new SAXException( "Parsing error, line "
                                + e.getLineNumber()
                                + " : "
                                + e.getMessage() );
    }

    /**
     * The handler for serious errors.
     *
     * @param e - containing error message.
     */
    public void fatalError( SAXParseException e )
    throws SAXException     {
        // A fatal error also aborts, with its own prefix so the two cases can be told apart.
        throw new SAXException( "Parsing fatal error, line "
                                + e.getLineNumber()
                                + " : "
                                + e.getMessage() );
    }

    /**
     * The handler for most warnings.
     *
     * @param e - containing error message.
     */
    public void warning( SAXParseException e )
    throws SAXException     {
        // Warnings are only printed, so parsing goes on.
        System.out.println( "Parsing warning, line "
                            + e.getLineNumber()
                            + " : "
                            + e.getMessage()
                          );
    }
}
