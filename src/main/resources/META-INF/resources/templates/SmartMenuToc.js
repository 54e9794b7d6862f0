// Explorer-style tree of a Smart Menu: Explorer writes the calls that make the nodes, then show.
function SmartMenuToc(name) {
	this.name = name;
	this.showRoot = true;
	this.showIcons = true;
	this.showTextLinks = true;
	this.iconWidth = 24;
	this.iconHeight = 22;
	this.folderIcons = ['', ''];
}
SmartMenuToc.prototype.makeFolder = function(title, href, target, icon) {
	return {title: title, href: href, target: target, icon: icon, children: [], open: false};
};
SmartMenuToc.prototype.makeItem = function(title, href, target, icon) {
	return {title: title, href: href, target: target, icon: icon, children: null};
};
SmartMenuToc.prototype.insertNode = function(parent, node) {
	parent.children.push(node);
};
SmartMenuToc.prototype.nodeHtml = function(node) {
	var html = '<div style="white-space:nowrap">';
	var icon = node.icon || this.folderIcons[node.open ? 1 : 0];
	if (this.showIcons)
		html += '<img src="' + icon + '" width="' + this.iconWidth + '" height="' + this.iconHeight + '"> ';
	var cls = 'SmartMenuToc' + (node.children ? 'ItemFolder' : 'Item') + (node.href && this.showTextLinks ? 'LinkStyle' : 'NoLinkStyle');
	if (node.href && this.showTextLinks)
		html += '<a class="' + cls + '" href="' + node.href + '" target="' + node.target + '">' + node.title + '</a>';
	else
		html += '<span class="' + cls + '">' + node.title + '</span>';
	html += '</div>';
	return html;
};
SmartMenuToc.prototype.render = function(node, container) {
	var self = this, div = document.createElement('div');
	div.innerHTML = this.nodeHtml(node);
	container.appendChild(div);
	if (!node.children) return;
	var box = document.createElement('div');
	box.style.marginLeft = this.iconWidth + 'px';
	box.style.display = node.open ? 'block' : 'none';
	div.appendChild(box);
	for (var i = 0; i < node.children.length; i++) this.render(node.children[i], box);
	div.firstChild.onclick = function(e) {
		if (e.target.tagName == 'A') return;
		node.open = !node.open;
		box.style.display = node.open ? 'block' : 'none';
		if (!node.icon && self.showIcons) div.firstChild.firstChild.src = self.folderIcons[node.open ? 1 : 0];
	};
};
SmartMenuToc.prototype.show = function(root) {
	document.write('<div id="' + this.name + '"></div>');
	var container = document.getElementById(this.name);
	root.open = true;
	if (this.showRoot) this.render(root, container);
	else for (var i = 0; i < root.children.length; i++) this.render(root.children[i], container);
};
