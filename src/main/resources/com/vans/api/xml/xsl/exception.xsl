<?xml version="1.0"?>
<!-- Renders the exception document of Trace.getXml as a page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/exception">
    <html>
      <body>
        <h3><xsl:value-of select="message"/></h3>
        <pre><xsl:value-of select="stack"/></pre>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
