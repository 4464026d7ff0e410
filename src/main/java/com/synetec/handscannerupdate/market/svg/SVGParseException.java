package com.synetec.handscannerupdate.market.svg;

/**
 * Generic exception thrown when there is a problem parsing an SVG.
 *
 */
public class SVGParseException extends RuntimeException
{
   /**
    * Unchecked, so parse failures propagate without being declared; callers must catch it
    * explicitly if a bad SVG should not end the operation.
    */
   public SVGParseException(String message)
   {
      super(message);
   }


   public SVGParseException(String message, Throwable cause)
   {
      super(message, cause);
   }


   public SVGParseException(Throwable cause)
   {
      super(cause);
   }

}
