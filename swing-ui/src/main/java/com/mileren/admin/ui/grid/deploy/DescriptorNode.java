/*
 * Wraps one XOM element of a deployment descriptor and answers what an editor needs to know about
 * it: whether it may gain a child, which single child type it gets, whether it may be deleted, and
 * what label to show. addChild gets its child name from getAllowedChildName, which first checks
 * allowsAdditions, so all three work from the same name lists. Labels prefer a name-like
 * attribute, then non-blank first text, then the bare element name, with the chosen value wrapped
 * in strong tags.
 */
package com.mileren.admin.ui.grid.deploy;

import java.util.Properties;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;
import nu.xom.Text;

public class DescriptorNode {

	/**
	 * Names are matched exactly and case-sensitively against the trimmed local name. Every entry
	 * here has a branch in getAllowedChildName.
	 */
	final String[] ADDITIONS_ALLOWED = { "Parameters", "Configuration",  "Interfaces", "ImplementationClass", "Component", "Resources", "Groups" };
	
	final String[] REMOVAL_ALLOWED = { "Parameter", "JAR", "Component", "Resources","Group" };
	
	/**
	 * Tried in this order, so Name wins over name, and name wins over ID, when several are
	 * present.
	 */
	final String[] ATTRIBUTE_NAMES = { "Name", "name", "ID" };

    Element element;
	
	DescriptorNode(Element element) {
		if (element == null)
			throw new NullPointerException("element is null");
		this.element = element;
	}
	
	boolean allowsAdditions() {
		boolean allowed = false;
		for (int i = 0; i < ADDITIONS_ALLOWED.length; i++) {
			if (getName().equals(ADDITIONS_ALLOWED[i])) {
				allowed = true;
				break;
			}
		}
		return allowed;
	}
	
	
	/**
	 * Return the element name of the child that may be added to this node,
	 * or null if no addition applies
	 */
	String getAllowedChildName() {
		String childName = null;
		if(allowsAdditions()) {
			String name = getName();
			if(name.equals("Parameters") || name.equals("Component")) {
				childName = "Parameter";
			}
			else if (name.equals("Configuration")) {
				childName = "Component";
			}
			else if (name.equals("Resources")) {
				childName = "JAR";
			}
			else if (name.equals("Groups")) {
				childName = "Group";
			}
			else if(name.equals("Interfaces") || name.equals("ImplementationClass")) {
				boolean addResources = true;
				Elements elements = element.getChildElements();
				for (int i = 0; i < elements.size(); i++) {
					Element el = elements.get(i);
					if (el.getLocalName().equals("Resources")) {
						addResources = false;
						break;
					}
				}
				if (addResources)
					childName = "Resources";
				return childName;
			}
			
		}
		return childName;
	}

	
	/**
	 * Appends the allowed child, with placeholder content, as this element's last child and
	 * returns it. Returns null, leaving the tree untouched, when no child is allowed. Example: a
	 * Parameters node gains <Parameter Name="" Value=""/>, and a Resources node gains
	 * <JAR>jarname.jar</JAR>.
	 */
	Element addChild() {
		String cName = getAllowedChildName();
		if (cName == null)
			return null;
		Element child = new Element(cName);
		String name = child.getLocalName();
		if (name.equals("Component")) {
			Attribute nameAttr = new Attribute("Name", "");
			child.addAttribute(nameAttr);
		} else if (name.equals("Parameter")) {
			Attribute nameAttr = new Attribute("Name", "");
			child.addAttribute(nameAttr);
			Attribute valueAttr = new Attribute("Value", "");
			child.addAttribute(valueAttr);
		} else if (name.equals("JAR")) {
			child.appendChild("jarname.jar");
		} else if (name.equals("Group")) {
			child.appendChild("group-name");
		} else if (name.equals("Resources")) {
			Attribute computeHttpmd = new Attribute("ComputeHttpmd", "no", Attribute.Type.ENUMERATION);
			Attribute algo = new Attribute("Algorithm", "sha", Attribute.Type.ENUMERATION);
			Attribute location = new Attribute("Location", "");
			child.addAttribute(computeHttpmd);
			child.addAttribute(algo);
			child.addAttribute(location);
		}
		element.appendChild(child);
		return child;
	}
	
	/**
	 * Return true if this node is allowed to be removed from its parent
	 */
	boolean isRemovable() {
		boolean removable = false;
		for (int i = 0; i < REMOVAL_ALLOWED.length; i++) {
			if (getName().equals(REMOVAL_ALLOWED[i])) {
				removable = true;
				break;
			}
		}
		return removable;
	}
	
	Element getElement() {
		return element;
	}
	
	/**
	 * Keys are attribute local names. An element without attributes gives an empty Properties, and
	 * two attributes sharing a local name in different namespaces collapse to the later one.
	 */
	Properties getAttributesAsProperties() {
		Properties props = new Properties();
		int numAttrs = element.getAttributeCount();
		if (numAttrs > 0) {
			for (int i = 0; i < numAttrs; i++) {
				Attribute attr = element.getAttribute(i);
				props.setProperty(attr.getLocalName(), attr.getValue());
			}
		}
		return props;
	}
	
	String getName() {
		return element.getLocalName().trim();
	}
	
	/**
	 * A name-like attribute wins. Otherwise non-blank first text becomes "Local:
	 * <strong>text</strong>", and anything else falls back to getNameAttribute or the trimmed
	 * name. Example: <JAR>a.jar</JAR> gives "JAR: <strong>a.jar</strong>", and <Parameter
	 * Name="x"/> gives "Parameter: <strong>x</strong>".
	 */
	String getTreeNodeValue() {
		String value = null;
		int childCount = element.getChildCount();
		if (childCount > 0) {
			Node n = element.getChild(0);
			String nameAttr = getNameAttribute(ATTRIBUTE_NAMES);
			if (n instanceof Text && nameAttr == null) {
				Text text = (Text) n;
				String t = text.getValue().trim();
				if (t.length() > 0) {
					value = new StringBuffer().append(element.getLocalName()).append(": ").append("<strong>").append(t).append("</strong>").toString();
				} else {
					if (element.getAttributeCount() > 0)
						value = getNameAttribute();
					else
						value = getName();
				}
			}
			else if (nameAttr != null) {
				value = getNameAttribute();
			}
			else {
				value = getName();
			}
		} else if (element.getAttributeCount() > 0) {
			value = getNameAttribute();
		} else {
			value = getName();
		}
		return value;
	}
	
	/**
	 * An icon is used for leaves without attributes and for nodes with two or more children. A
	 * node with exactly one child, or with no children but some attributes, gets none.
	 */
	boolean useIcon() {
		boolean icon = true;
		int childCount = element.getChildCount();
		if (childCount > 0) {
			if (childCount == 1)
				icon = false;
		} else if (element.getAttributeCount() > 0) {
			icon = false;
		}
		return icon;
	}
	
	String getNameAttribute() {
		String name = getNameAttribute(ATTRIBUTE_NAMES);
		if (name == null) {
			name = element.getLocalName();
		} else {
			name = new StringBuffer().append(element.getLocalName()).append(": "+"<strong>").append(name).append("</strong>").toString();
		}
		
		return name;
	}
	
	String getNameAttribute(String[] names) {
		String name = null;
		for (int i = 0; i < names.length; i++) {
			name = element.getAttributeValue(names[i]);
			if (name != null)
				break;
		}
		return name;
	}
	
	/**
	 * Returns null when there are no children or when the first child is not a Text node, such as
	 * an element or a comment.
	 */
	String getTextValue() {
		String value = null;
		int childCount = element.getChildCount();
		if (childCount > 0) {
			Node n = element.getChild(0);
			if (n instanceof Text) {
				Text text = (Text) n;
				value = text.getValue().trim();
			}
		}
		return value;
	}
}
