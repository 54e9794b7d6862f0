// Pop-up menus of a Smart Menu: PopUp writes the options, one array a menu (title, href, target,
// sub menu) and the top links, whose onmouseover calls popUp.
function SmartMenuPopUp(name) {
	this.name = name;
	this.menus = {};
	this.open = [];
	this.timer = null;
}
SmartMenuPopUp.prototype.popUp = function(id, anchor, level) {
	level = level || 0;
	this.close(level);
	var entries = this.menus[id], self = this, r = anchor.getBoundingClientRect();
	var div = document.createElement('div');
	div.style.cssText = 'position:absolute; z-index:' + (100 + level) + '; width:' + this.menuWidth + 'px; background:' + this.backColor
		+ '; border:' + this.borderWidth + 'px ' + this.borderStyle + ' ' + this.borderColor + '; font-family:' + this.fontFamily
		+ '; font-size:' + this.fontSize + 'pt; font-weight:' + (this.fontBold ? 'bold' : 'normal') + '; font-style:' + (this.fontItal ? 'italic' : 'normal');
	div.style.left = (window.scrollX + (level ? r.right - this.childOverLap : r.left)) + 'px';
	div.style.top = (window.scrollY + (level ? r.top + this.childOffset : r.bottom)) + 'px';
	for (var i = 0; i < entries.length; i += 4) {
		var a = document.createElement('a');
		a.href = entries[i + 1];
		a.target = entries[i + 2];
		a.innerHTML = entries[i] + (entries[i + 3] ? ' <img src="' + this.triangleIcon + '" width="' + this.triangleIconSize + '">' : '');
		a.style.cssText = 'display:block; padding:' + this.itemPad + 'px; color:' + this.fontColor + '; text-decoration:none; border-top:'
			+ (i ? this.separator : 0) + 'px solid ' + this.separatorColor;
		a.onmouseover = (function(a, sub) { return function() {
			a.style.background = self.overColor; a.style.color = self.fontColorOver;
			if (sub) self.popUp(sub, a, level + 1); else self.close(level + 1);
		}; })(a, entries[i + 3]);
		a.onmouseout = (function(a) { return function() { a.style.background = ''; a.style.color = self.fontColor; }; })(a);
		div.appendChild(a);
	}
	div.onmouseover = function() { clearTimeout(self.timer); };
	div.onmouseout = function() { self.timer = setTimeout(function() { self.close(0); }, self.secondsVisible * 1000); };
	if (!level) anchor.onmouseout = div.onmouseout;
	document.body.appendChild(div);
	this.open.push(div);
};
SmartMenuPopUp.prototype.close = function(level) {
	clearTimeout(this.timer);
	while (this.open.length > level) document.body.removeChild(this.open.pop());
};
