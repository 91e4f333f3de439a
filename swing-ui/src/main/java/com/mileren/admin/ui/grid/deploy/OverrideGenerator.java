/*
 * Produces deployment descriptor XML as text in two ways: by reading a template resource through
 * this class's loader and substituting $-prefixed tokens line by line, or by concatenating
 * hand-built fragments. create and createSpringDeployment fill a token table and hand it to
 * tokenSubstitution. createPartionedDeployment stitches together the global header resource, a
 * Parameters block and one ServiceBean per partition. deployClass is shared by both resource
 * readers and set on first use.
 */
package com.mileren.admin.ui.grid.deploy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class OverrideGenerator {

	/**
	 * Resolved lazily from an array's component type, which is always OverrideGenerator, so
	 * concurrent first calls can only store the same value.
	 */
	static Class deployClass;

	static String create(final String deployName, final String spaceName, final String maxServices, final String minServices,
			final Properties props) {
		final StringBuffer sb = new StringBuffer();
		final Properties toks = new Properties();

		toks.setProperty("$DD_NAME", deployName);
		toks.setProperty("$NAME", spaceName);
		toks.setProperty("$MAX_SERVICES", maxServices);
		// Parameters get twelve spaces of indent. With empty props the token is replaced by an
		// empty string.
		toks.setProperty("$PARAMETERS", getParameters(props, "            "));
		toks.setProperty("$MAINTAIN", minServices);

		sb.append(getCacheDefnContent(toks)).append("\n");

		return sb.toString();
	}

	/**
	 * numPartitions and numBackups must parse as integers, or a NumberFormatException escapes.
	 * Partitions "2" and backups "1" give beans X.1 and X.2, each with Maintain 2. Zero partitions
	 * gives only the header, the parameters and the closing tag.
	 */
	static String createPartionedDeployment(final String deployName, final String spaceName, final String numPartitions, final String numBackups, final Properties props) {
		final StringBuffer sb = new StringBuffer();
		// generate GS
		sb.append(getGlobalDefnContent(deployName)).append("\n");
		sb.append(getParameters(props, "")).append("\n");

		// generate service declarations for each partition
		final int services = Integer.parseInt(numPartitions);
		final String maintain = Integer.toString(Integer.parseInt(numBackups) + 1);
		for (int i = 0; i < services; i++) {
			// Passes null props and sla, so each bean holds only the fixed declaration and
			// Maintain, and the empty maxServices goes unused.
			sb.append(createGSBean(new StringBuffer().append(spaceName).append(".").append(i+1).toString(), true, "", maintain, getServiceContentDecl(), null, null)).append(
					"\n");
		}
		sb.append("</gs-deployment>");

		return sb.toString();
	}

	static String createSpringDeployment(final String deployName, final String interfaceClass,
			final String beanClass, final String[] interfaceJars, final String[] implJars,
			final String springConfig) {
		final StringBuffer sb = new StringBuffer();
		final Properties toks = new Properties();

		toks.setProperty("$DD_NAME", deployName);
		toks.setProperty("$NAME", deployName);
		toks.setProperty("$BEAN-INTERFACE", interfaceClass);
		toks.setProperty("$BEAN-CLASS", beanClass);
		// Interface JARs come wrapped in their own Resources element, while implementation JARs
		// come as bare JAR lines.
		toks.setProperty("$INTERFACE_JARS", getJARs(interfaceJars, true));
		toks.setProperty("$IMPL_JARS", getJARs(implJars, false));
		toks.setProperty("$SPRING_CONFIG", springConfig);

		return tokenSubstitution(toks, "spring-deploy-desc.xml");
	}

	/**
	 * maxServices is written only inside the SLA block, as the MaxServices parameter of the
	 * scaling component. Without sla, only the content, the parameters and Maintain appear.
	 */
	private static String createGSBean(String name, boolean matchOnName, String maxServices, String minServices, String content, Properties props, String sla) {
		final StringBuffer sb = new StringBuffer();
		if (matchOnName)
			sb.append(new StringBuffer().append("<ServiceBean Name=\"").append(name).append("\" MatchOnName=\"yes\">\n").toString());
		else
			sb.append(new StringBuffer().append("<ServiceBean Name=\"").append(name).append("\">\n").toString());
		if (content != null) {
			sb.append(content);
		}
		if (props != null && props.size() > 0) {
			sb.append(getParameters(props, "")).append("\n");
		}
		if (sla != null) {
			sb.append("<ServiceLevelAgreements>\n");
			sb.append(new StringBuffer().append("<SLA ID=\"").append(sla).append("\">\n").toString());
			sb.append("<Configuration>\n");
			sb.append("<Component Name=\"org.jini.rio.qos.ScalingPolicyHandler\">\n");
			insertParameter("MaxServices", maxServices, sb, "");
			sb.append("\n");
			sb.append("</Component>\n");
			sb.append("</Configuration>\n");
			sb.append("</SLA>\n");
			sb.append("</ServiceLevelAgreements>\n");
		}
		sb.append(new StringBuffer().append("<Maintain>").append(minServices).append("</Maintain>\n").toString());
		sb.append("</ServiceBean>\n");

		return sb.toString();
	}

	/**
	 * Empty props yield an empty string and no Parameters element. Order follows the Properties
	 * hash enumeration, not insertion order. Only the closing tag receives the indent, and the
	 * final newline is added after the loop.
	 */
	private static String getParameters(Properties props, String indent) {
		final StringBuffer sb = new StringBuffer();
		if (props.size() > 0) {
			sb.append("<Parameters>\n");
			String key;
			String value;
			final Enumeration en = props.keys();
			int i = 0;
			while (en.hasMoreElements()) {
				if (i > 0)
					sb.append("\n");
				key = (String) en.nextElement();
				value = props.getProperty(key);

				insertParameter(key, value, sb, indent);
				i++;
			}
			sb.append("\n");
			sb.append(new StringBuffer().append(indent).append("</Parameters>\n").toString());
		}
		return sb.toString();
	}

	/**
	 * An empty array yields only the Resources wrapper when addResources is set, and an empty
	 * string otherwise.
	 */
	private static String getJARs(String[] jarNames, boolean addResources) {
		final StringBuffer sb = new StringBuffer();
		if (addResources)
			sb.append("<Resources>\n");
		for (int i = 0; i < jarNames.length; i++) {
			if (i > 0)
				sb.append("\n");
			sb.append(new StringBuffer().append("<JAR>").append(jarNames[i]).append("</JAR>").toString());
		}
		if (addResources)
			sb.append("\n</Resources>\n");
		return sb.toString();
	}

	/**
	 * Writes no trailing newline, so callers add line breaks. Name "a", value "b" and indent ""
	 * give four spaces followed by <Parameter Name="a" Value="b"/>.
	 */
	private static void insertParameter(String name, String value, StringBuffer sb, String indent) {
		sb.append(new StringBuffer().append("    ").append(indent).toString());
		sb.append(new StringBuffer().append("<Parameter Name=\"").append(name).append("\" ").toString());
		sb.append(new StringBuffer().append("Value=\"").append(value).append("\"/>").toString());
	}

	/**
	 * Only $DD_NAME is substituted here. Each line is re-terminated with "\n", and an IOException
	 * ends reading with the text gathered so far returned.
	 */
	private static String getGlobalDefnContent(String deployName) {
		final StringBuffer sb = new StringBuffer();
		try {

			Class c = deployClass;
			if (c == null) {
				c = new OverrideGenerator[0].getClass().getComponentType();
				deployClass = c;
			}
			final ClassLoader cl = c.getClassLoader();
			final URL url = cl.getResource("gs-global-content.xml");
			final BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String str;
			while ((str = in.readLine()) != null) {
				if (str.indexOf("$DD_NAME") != -1) {
					str = replace(str, "$DD_NAME", deployName);
				}
				sb.append(new StringBuffer().append(str).append("\n").toString());
			}
			in.close();
		} catch (final MalformedURLException e) {

		} catch (final IOException e) {

		}

		return sb.toString();
	}

	private static String getCacheDefnContent(Properties tokenedProps) {
		return tokenSubstitution(tokenedProps, "cache-deploy-desc.xml");
	}

	/**
	 * For each template line, every token in the table is searched and all its occurrences are
	 * replaced before the line is appended with "\n".
	 */
	private static String tokenSubstitution(final Properties tokenedProps, final String resourceName) {
		final StringBuffer sb = new StringBuffer();
		try {
			Class c = deployClass;
			if (c == null) {
				c = new OverrideGenerator[0].getClass().getComponentType();
				deployClass = c;
			}
			final ClassLoader cl = c.getClassLoader();
			final URL url = cl.getResource(resourceName);
			final BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String str;
			while ((str = in.readLine()) != null) {
				final Enumeration tokens = tokenedProps.propertyNames();
				while (tokens.hasMoreElements()) {
					final String token = (String) tokens.nextElement();
					if (str.indexOf(token) != -1) {
						str = replace(str, token, tokenedProps.getProperty(token));
					}
				}
				sb.append(new StringBuffer().append(str).append("\n").toString());
			}
			in.close();
		} catch (final MalformedURLException e) {

		} catch (final IOException e) {

		}

		return sb.toString();
	}

	/**
	 * A fixed Interfaces declaration with one interface and two JARs inside Resources, followed by
	 * a MaxPerMachine of 1.
	 */
	private static String getServiceContentDecl() {
		final StringBuffer sb = new StringBuffer();
		sb.append("    ");
		sb.append("<Interfaces>\n");
		sb.append("    ");
		sb.append("    ");
		sb.append("<Interface>net.jini.space.JavaSpace</Interface>\n");
		sb.append("    ");
		sb.append("<Resources>\n");
		sb.append("    ");
		sb.append("<JAR>JSpaces.jar</JAR>\n");
		sb.append("    ");
		sb.append("<JAR>gs-dl.jar</JAR>\n");
		sb.append("    ");
		sb.append("</Resources>\n");
		sb.append("    ");
		sb.append("</Interfaces>\n");
		sb.append("    ");
		sb.append("<MaxPerMachine>1</MaxPerMachine>\n");

		return sb.toString();
	}

	/**
	 * Replaces every non-overlapping occurrence from left to right and never rescans inserted
	 * text: replace("a$Xb$X", "$X", "1") gives "a1b1".
	 */
	static String replace(final String str, final String pattern, final String replace) {
		int s = 0;
		int e = 0;
		final StringBuffer result = new StringBuffer();

		while ((e = str.indexOf(pattern, s)) >= 0) {
			result.append(str.substring(s, e));
			result.append(replace);
			s = e + pattern.length();
		}
		result.append(str.substring(s));
		return result.toString();
	}

	/**
	 * Prints a cache descriptor built from two sample parameters.
	 */
	public static void main(String[] args) {
		final Properties p = new Properties();
		p.setProperty("gs.prop1", "testx");
		p.setProperty("gs.prop2", "testy");

		System.out.println(OverrideGenerator.create("Test-Deployment", "GigaSpace", "5", "2", p));

	}

}
