/*
 * Stand-in for the Readium SDK reader of "cloud-reader-lite" (not in the tree, served by no
 * registry), written from the app's side of the bridge: ReadiumWebView (the ReadiumSDK.reader.*
 * calls and global functions it runs), ReadiumJsBridge (the Android.* callbacks it expects) and
 * ReadiumPresenter (the URL it loads: index.html?epub=<book folder>&goto={"idref","elementCfi"}).
 *
 * It reads the book through the WebView (META-INF/container.xml, the package document, the table
 * of contents), shows one spine item at a time in an iframe laid out in CSS columns, one column per
 * page, and turns pages by scrolling the columns. Locations are element paths in the form of EPUB
 * CFI steps ("/4/2[id]/6", with ":n" character offsets and "start,end" for ranges). Highlights wrap
 * the selected text in spans of the highlight-* classes. Media overlays are not supported.
 */
(function () {
  'use strict';

  // ------------------------------------------------------------------ bridge

  function bridge(name) {
    var args = Array.prototype.slice.call(arguments, 1);
    var android = window.Android;
    if (android && typeof android[name] === 'function') {
      try {
        return android[name].apply(android, args);
      } catch (e) {
        console.error('Android.' + name + ' failed', e);
      }
    }
    return undefined;
  }

  var frame = document.getElementById('epubContentIframe');
  var frameBox = document.getElementById('epub-reader-frame');
  var book = { base: '', opfDir: '', title: '', language: '', fixed: false, manifest: {}, spine: [], toc: [] };
  var state = { index: -1, page: 0, pageCount: 1, pageWidth: 1, doc: null, win: null, target: null, blocks: [] };
  var settings = { fontSize: 100, columnMaxWidth: 0, styles: [] };
  var highlights = {};
  var listeners = {};
  var delay = Number(bridge('provideDelayTimeInMillis')) || 100;

  // ------------------------------------------------------------------ loading the book

  function fetchText(url) {
    return new Promise(function (resolve, reject) {
      var xhr = new XMLHttpRequest();
      xhr.open('GET', url, true);
      xhr.onload = function () {
        if (xhr.status === 0 || (xhr.status >= 200 && xhr.status < 300)) {
          resolve(xhr.responseText);
        } else {
          reject(new Error(url + ': HTTP ' + xhr.status));
        }
      };
      xhr.onerror = function () { reject(new Error('cannot read ' + url)); };
      xhr.send();
    });
  }

  function parseXml(text, type) {
    return new DOMParser().parseFromString(text, type || 'application/xml');
  }

  function byName(node, localName) {
    return Array.prototype.slice.call(node.getElementsByTagNameNS('*', localName));
  }

  function textOf(node) {
    return node ? node.textContent.replace(/\s+/g, ' ').trim() : '';
  }

  function withoutFragment(url) {
    var hash = url.indexOf('#');
    return hash < 0 ? url : url.substring(0, hash);
  }

  function queryParams() {
    var query = window.location.search || '';
    var epub = /[?&]epub=([^&]*)/.exec(query);
    var go = /[?&]goto=(.*)$/.exec(query);
    var decode = function (s) {
      try { return decodeURIComponent(s); } catch (e) { return s; }
    };
    var result = { epub: epub ? decode(epub[1]) : '', goto: null };
    if (go) {
      try { result.goto = JSON.parse(decode(go[1])); } catch (e) { result.goto = null; }
    }
    return result;
  }

  function readPackage(doc) {
    var metadata = byName(doc, 'metadata')[0] || doc;
    book.title = textOf(byName(metadata, 'title')[0]);
    book.language = textOf(byName(metadata, 'language')[0]);
    byName(metadata, 'meta').forEach(function (meta) {
      if (meta.getAttribute('property') === 'rendition:layout' && textOf(meta) === 'pre-paginated') {
        book.fixed = true;
      }
    });
    byName(doc, 'item').forEach(function (item) {
      var href = item.getAttribute('href') || '';
      book.manifest[item.getAttribute('id')] = {
        id: item.getAttribute('id'),
        href: href,
        url: new URL(href, book.opfDir).href,
        mediaType: item.getAttribute('media-type') || '',
        properties: item.getAttribute('properties') || ''
      };
    });
    var spine = byName(doc, 'spine')[0];
    book.tocId = spine ? spine.getAttribute('toc') : null;
    byName(doc, 'itemref').forEach(function (ref) {
      var item = book.manifest[ref.getAttribute('idref')];
      if (item) {
        book.spine.push({ idref: item.id, href: item.href, url: item.url });
        if ((ref.getAttribute('properties') || '').indexOf('rendition:layout-pre-paginated') >= 0) {
          book.fixed = true;
        }
      }
    });
  }

  function readToc() {
    var nav = null;
    Object.keys(book.manifest).forEach(function (id) {
      if (/(^|\s)nav(\s|$)/.test(book.manifest[id].properties)) nav = book.manifest[id];
    });
    var ncx = book.tocId ? book.manifest[book.tocId] : null;
    if (nav) {
      return fetchText(nav.url).then(function (text) {
        var doc = parseXml(text, 'application/xhtml+xml');
        if (byName(doc, 'parsererror').length) doc = parseXml(text, 'text/html');
        var navs = byName(doc, 'nav');
        var toc = navs.filter(function (n) {
          return (n.getAttribute('epub:type') || n.getAttributeNS('http://www.idpf.org/2007/ops', 'type') || '') === 'toc';
        })[0] || navs[0];
        if (toc) {
          byName(toc, 'a').forEach(function (a) {
            if (a.getAttribute('href')) {
              book.toc.push({ title: textOf(a), url: new URL(a.getAttribute('href'), nav.url).href });
            }
          });
        }
      }).catch(function (e) { console.warn('no table of contents', e); });
    }
    if (ncx) {
      return fetchText(ncx.url).then(function (text) {
        byName(parseXml(text), 'navPoint').forEach(function (point) {
          var label = byName(point, 'navLabel')[0];
          var content = byName(point, 'content')[0];
          if (content && content.getAttribute('src')) {
            book.toc.push({ title: textOf(label && byName(label, 'text')[0]), url: new URL(content.getAttribute('src'), ncx.url).href });
          }
        });
      }).catch(function (e) { console.warn('no table of contents', e); });
    }
    return Promise.resolve();
  }

  /** Spine items as Chapter(JSONObject) reads them: idref, href, cfi, index, title, hrefs. */
  function spineItemsJson() {
    return book.spine.map(function (item, index) {
      var entries = book.toc.filter(function (entry) { return withoutFragment(entry.url) === item.url; });
      return {
        idref: item.idref,
        href: item.href,
        cfi: '',
        index: index,
        title: entries.length ? entries[0].title : '',
        hrefs: entries.map(function (entry) {
          var hash = entry.url.indexOf('#');
          return {
            cfi: { contentCFI: '' },
            id: hash < 0 ? '' : entry.url.substring(hash + 1),
            href: item.href + (hash < 0 ? '' : entry.url.substring(hash))
          };
        })
      };
    });
  }

  function indexOfIdref(idref) {
    for (var i = 0; i < book.spine.length; i++) {
      if (book.spine[i].idref === idref) return i;
    }
    // the app sometimes passes an href or a stream id: match it against the spine hrefs
    for (var j = 0; j < book.spine.length; j++) {
      var href = book.spine[j].href;
      if (idref && (href === idref || href.indexOf(idref) >= 0 || idref.indexOf(href) >= 0)) return j;
    }
    return -1;
  }

  function currentIdref() {
    return state.index >= 0 ? book.spine[state.index].idref : '';
  }

  function openBook() {
    var params = queryParams();
    if (!params.epub) {
      console.error('no book given (epub=...)');
      return;
    }
    book.base = params.epub.replace(/\/+$/, '') + '/';
    bridge('eventReadiumStartLoading');
    fetchText(book.base + 'META-INF/container.xml').then(function (text) {
      var rootfile = byName(parseXml(text), 'rootfile')[0];
      if (!rootfile) throw new Error('no rootfile in container.xml');
      var opfUrl = new URL(rootfile.getAttribute('full-path'), book.base).href;
      book.opfDir = opfUrl.substring(0, opfUrl.lastIndexOf('/') + 1);
      return fetchText(opfUrl);
    }).then(function (text) {
      readPackage(parseXml(text));
      return readToc();
    }).then(function () {
      bridge('notifyMetaData', JSON.stringify({ language: book.language, title: book.title }));
      bridge('notifyIsFixedLayout', book.fixed);
      bridge('isMediaAvailable', false);
      bridge('providerSpineItems', JSON.stringify(spineItemsJson()));
      var go = params.goto;
      var index = go && go.idref ? indexOfIdref(go.idref) : -1;
      if (index >= 0) {
        openSpineItem(index, { cfi: go.elementCfi });
      } else {
        openSpineItem(0, { page: 0 });
      }
    }).catch(function (e) {
      console.error('cannot open the book', e);
      bridge('eventReadiumEndLoading');
    });
  }

  // ------------------------------------------------------------------ spine items and pages

  function openSpineItem(index, target) {
    var item = book.spine[index];
    if (!item) return;
    if (index === state.index && state.doc) {
      goToTarget(target);
      reportPagination();
      return;
    }
    state.index = index;
    state.target = target || { page: 0 };
    state.doc = null;
    bridge('eventReadiumDocumentLoadStart');
    frame.onload = onDocumentLoaded;
    frame.src = item.url;
  }

  function onDocumentLoaded() {
    state.win = frame.contentWindow;
    state.doc = frame.contentDocument;
    if (!state.doc || !state.doc.documentElement) {
      bridge('eventReadiumEndLoading');
      return;
    }
    prepareDocument();
    layout();
    applyHighlights();
    goToTarget(state.target);
    bridge('eventDocumentLoaded');
    bridge('eventReadiumEndLoading');
    reportPagination();
  }

  function setStyle(id, css) {
    var doc = state.doc;
    if (!doc) return;
    var style = doc.getElementById(id);
    if (!style) {
      style = doc.createElement('style');
      style.id = id;
      (doc.head || doc.documentElement).appendChild(style);
    }
    style.textContent = css;
  }

  function prepareDocument() {
    var doc = state.doc;
    setStyle('rdm-highlights',
      '.highlight-yellow{background-color:rgba(255,235,59,0.55)}' +
      '.highlight-green{background-color:rgba(129,199,132,0.55)}' +
      '.highlight-blue{background-color:rgba(100,181,246,0.55)}' +
      'html.rdm-selecting{-webkit-user-select:text;user-select:text;touch-action:none}');
    applyBookStyles();
    doc.addEventListener('click', onDocumentClick, true);
    var timer = null;
    doc.addEventListener('selectionchange', function () {
      clearTimeout(timer);
      timer = setTimeout(notifySelection, delay);
    });
  }

  function frameSize() {
    return { width: frameBox.clientWidth || window.innerWidth, height: frameBox.clientHeight || window.innerHeight };
  }

  function layout() {
    var doc = state.doc;
    if (!doc) return;
    var size = frameSize();
    if (book.fixed) {
      layoutFixed(size);
      return;
    }
    frame.style.width = '100%';
    frame.style.height = '100%';
    frame.style.transform = '';
    var pad = settings.columnMaxWidth > 0 ? Math.max(12, Math.floor((size.width - settings.columnMaxWidth) / 2)) : 20;
    var column = Math.max(50, size.width - 2 * pad);
    setStyle('rdm-layout',
      'html{margin:0!important;box-sizing:border-box!important;width:' + size.width + 'px!important;height:' + size.height + 'px!important;' +
      'padding:24px ' + pad + 'px!important;-webkit-column-width:' + column + 'px;column-width:' + column + 'px;' +
      '-webkit-column-gap:' + (2 * pad) + 'px;column-gap:' + (2 * pad) + 'px;column-fill:auto;overflow:hidden!important;' +
      'font-size:' + settings.fontSize + '%!important}' +
      'body{margin:0!important;padding:0!important}' +
      'img,svg,video{max-width:100%;max-height:' + Math.max(50, size.height - 48) + 'px;object-fit:contain}');
    state.pageWidth = size.width;
    state.pageCount = Math.max(1, Math.round(doc.documentElement.scrollWidth / size.width));
    state.blocks = findBlocks();
  }

  /** Pre-paginated items: the page at its own size, scaled to fit. */
  function layoutFixed(size) {
    var doc = state.doc;
    var viewport = doc.querySelector('meta[name=viewport]');
    var content = viewport ? viewport.getAttribute('content') || '' : '';
    var w = Number((/width\s*=\s*(\d+)/.exec(content) || [])[1]) || size.width;
    var h = Number((/height\s*=\s*(\d+)/.exec(content) || [])[1]) || size.height;
    var scale = Math.min(size.width / w, size.height / h);
    frame.style.width = w + 'px';
    frame.style.height = h + 'px';
    frame.style.transform = 'translate(' + Math.round((size.width - w * scale) / 2) + 'px,' +
      Math.round((size.height - h * scale) / 2) + 'px) scale(' + scale + ')';
    state.pageWidth = size.width;
    state.pageCount = 1;
    state.blocks = findBlocks();
  }

  function goToPage(page) {
    state.page = Math.max(0, Math.min(state.pageCount - 1, page || 0));
    if (state.win && !book.fixed) {
      state.win.scrollTo(state.page * state.pageWidth, 0);
    }
  }

  function pageOfElement(el) {
    if (!el || book.fixed) return 0;
    var rects = el.getClientRects();
    var rect = rects.length ? rects[0] : el.getBoundingClientRect();
    return Math.floor((rect.left + state.win.scrollX) / state.pageWidth);
  }

  function goToTarget(target) {
    target = target || {};
    var el = null;
    if (target.cfi) el = elementFromCfi(target.cfi);
    if (!el && target.elementId) el = state.doc.getElementById(target.elementId);
    if (el) {
      goToPage(pageOfElement(el));
    } else if (target.last) {
      goToPage(state.pageCount - 1);
    } else {
      goToPage(target.page || 0);
    }
  }

  /** Applies a change of settings (if given) and lays the pages out again, keeping the first visible block in view. */
  function relayoutKeepingPlace(change) {
    var anchor = state.doc ? firstVisibleBlock() : null;
    if (change) change();
    if (!state.doc) return;
    layout();
    if (anchor) goToPage(pageOfElement(anchor)); else goToPage(state.page);
    applyHighlights();
    reportPagination();
  }

  // ------------------------------------------------------------------ locations

  function findBlocks() {
    var doc = state.doc;
    if (!doc || !doc.body) return [];
    var blocks = [];
    var all = doc.body.querySelectorAll('*');
    for (var i = 0; i < all.length; i++) {
      var el = all[i];
      var tag = el.localName;
      if (tag === 'img' || tag === 'svg') {
        blocks.push(el);
        continue;
      }
      if (tag === 'script' || tag === 'style') continue;
      var hasText = false;
      for (var c = el.firstChild; c; c = c.nextSibling) {
        if (c.nodeType === 3 && c.textContent.trim()) { hasText = true; break; }
      }
      if (hasText && state.win.getComputedStyle(el).display.indexOf('inline') !== 0) blocks.push(el);
    }
    return blocks;
  }

  function isVisible(el) {
    var rects = el.getClientRects();
    for (var i = 0; i < rects.length; i++) {
      var r = rects[i];
      if (r.width > 0 && r.height > 0 && r.right > 1 && r.left < state.pageWidth - 1) return true;
    }
    return false;
  }

  function firstVisibleBlock() {
    for (var i = 0; i < state.blocks.length; i++) {
      if (isVisible(state.blocks[i])) return state.blocks[i];
    }
    return null;
  }

  function lastVisibleBlock() {
    for (var i = state.blocks.length - 1; i >= 0; i--) {
      if (isVisible(state.blocks[i])) return state.blocks[i];
    }
    return null;
  }

  function blockOf(node) {
    var el = node.nodeType === 1 ? node : node.parentNode;
    while (el && el !== state.doc.body && state.blocks.indexOf(el) < 0) el = el.parentNode;
    return el && el !== state.doc.body ? el : (node.nodeType === 1 ? node : node.parentNode);
  }

  /** Element steps from the document element, as in a CFI: "/4/2[id]/6". */
  function cfiOf(el) {
    var steps = [];
    var root = state.doc.documentElement;
    for (var node = el; node && node !== root && node.parentNode; node = node.parentNode) {
      var i = 0;
      for (var s = node.previousElementSibling; s; s = s.previousElementSibling) i++;
      steps.unshift('/' + (2 * (i + 1)) + (node.id ? '[' + node.id + ']' : ''));
    }
    return steps.join('');
  }

  function elementFromCfi(cfi) {
    if (!cfi || !state.doc) return null;
    cfi = String(cfi);
    var wrapped = /epubcfi\((.*)\)/.exec(cfi);
    if (wrapped) cfi = wrapped[1];
    var bang = cfi.indexOf('!');
    if (bang >= 0) cfi = cfi.substring(bang + 1);
    cfi = cfi.split(',')[0];
    if (cfi.charAt(0) !== '/') return null;
    var node = state.doc.documentElement;
    var parts = cfi.split('/').slice(1);
    for (var i = 0; i < parts.length; i++) {
      var m = /^(\d+)(?:\[([^\]]*)\])?/.exec(parts[i]);
      if (!m) break;
      var byId = m[2] ? state.doc.getElementById(m[2]) : null;
      if (byId) { node = byId; continue; }
      var n = Number(m[1]);
      if (n % 2 === 1) break;
      var child = node.children[n / 2 - 1];
      if (!child) break;
      node = child;
    }
    return node === state.doc.documentElement ? null : node;
  }

  function textOffsetWithin(el, node, offset) {
    if (node.nodeType === 1) {
      var count = 0;
      for (var i = 0; i < offset && i < node.childNodes.length; i++) count += node.childNodes[i].textContent.length;
      node = node.childNodes[offset] || node;
      offset = 0;
      if (node.nodeType === 1) {
        var before = 0;
        var w0 = state.doc.createTreeWalker(el, NodeFilter.SHOW_TEXT);
        var t0;
        while ((t0 = w0.nextNode())) {
          if (node.compareDocumentPosition(t0) & Node.DOCUMENT_POSITION_FOLLOWING || node.contains(t0)) return before;
          before += t0.length;
        }
        return before;
      }
    }
    var total = 0;
    var walker = state.doc.createTreeWalker(el, NodeFilter.SHOW_TEXT);
    var t;
    while ((t = walker.nextNode())) {
      if (t === node) return total + offset;
      total += t.length;
    }
    return total;
  }

  function pointCfi(node, offset) {
    var el = blockOf(node);
    return cfiOf(el) + ':' + textOffsetWithin(el, node, offset);
  }

  function rangeCfi(range) {
    return pointCfi(range.startContainer, range.startOffset) + ',' + pointCfi(range.endContainer, range.endOffset);
  }

  function pointFromCfi(part) {
    var m = /^(.*?):(\d+)$/.exec(part);
    var el = elementFromCfi(m ? m[1] : part);
    if (!el) return null;
    var wanted = m ? Number(m[2]) : 0;
    var walker = state.doc.createTreeWalker(el, NodeFilter.SHOW_TEXT);
    var t;
    var total = 0;
    var last = null;
    while ((t = walker.nextNode())) {
      if (total + t.length >= wanted) return { node: t, offset: wanted - total };
      total += t.length;
      last = t;
    }
    return last ? { node: last, offset: last.length } : { node: el, offset: el.childNodes.length };
  }

  function rangeFromCfi(cfi) {
    var parts = String(cfi || '').split(',');
    if (parts.length !== 2) return null;
    var start = pointFromCfi(parts[0]);
    var end = pointFromCfi(parts[1]);
    if (!start || !end) return null;
    var range = state.doc.createRange();
    try {
      range.setStart(start.node, start.offset);
      range.setEnd(end.node, end.offset);
    } catch (e) {
      return null;
    }
    return range.collapsed ? null : range;
  }

  // ------------------------------------------------------------------ reporting to the app

  function reportPagination() {
    if (state.index < 0 || !state.doc) return;
    var item = book.spine[state.index];
    var first = firstVisibleBlock();
    var last = lastVisibleBlock();
    var startCfi = first ? cfiOf(first) : '/4';
    var endCfi = last ? cfiOf(last) : startCfi;
    var pageInfo = {
      idref: item.idref,
      cfiRef: 'epubcfi(/6/' + (2 * (state.index + 1)) + '[' + item.idref + ']!' + startCfi + ')',
      href: item.href,
      spineItemIndex: state.index,
      spineItemPageIndex: state.page,
      spineItemPageCount: state.pageCount,
      isFixedLayout: book.fixed
    };
    bridge('eventPaginationChangeEvent', JSON.stringify(pageInfo),
      JSON.stringify({ idref: item.idref, contentCFI: startCfi }),
      JSON.stringify({ idref: item.idref, contentCFI: endCfi }));
  }

  function readerElements() {
    var count = state.blocks.length;
    var elements = [];
    state.blocks.forEach(function (el, i) {
      var text = (el.innerText || el.textContent || '').replace(/\s+/g, ' ').trim();
      if (text) {
        elements.push({ text: text, isVisible: isVisible(el), percentage: count ? (100 * i) / count : 0 });
      }
    });
    return elements;
  }

  function notifySelection() {
    var sel = state.win && state.win.getSelection();
    if (!sel || sel.rangeCount === 0 || sel.isCollapsed) return;
    var r = sel.getRangeAt(0).getBoundingClientRect();
    var ratio = window.devicePixelRatio || 1;
    var px = function (v) { return Math.round(v * ratio); };
    bridge('notifySelectionChanged', JSON.stringify({
      height: px(r.height), width: px(r.width), top: px(r.top), bottom: px(r.bottom),
      left: px(r.left), right: px(r.right), x: px(r.left), y: px(r.top)
    }));
  }

  function onDocumentClick(event) {
    var target = event.target;
    var mark = target.closest ? target.closest('[data-hl]') : null;
    if (mark && highlights[mark.getAttribute('data-hl')]) {
      var h = highlights[mark.getAttribute('data-hl')];
      (listeners.annotationClicked || []).forEach(function (fn) {
        try { fn('highlight', h.idref, h.CFI, h.id); } catch (e) { console.error(e); }
      });
      return;
    }
    var link = target.closest ? target.closest('a[href]') : null;
    if (!link) return;
    event.preventDefault();
    var url = new URL(link.getAttribute('href'), state.doc.baseURI).href;
    if (/^(https?|mailto|tel):/i.test(url)) {
      window.top.location.href = url; // the app sends it to another app
    } else {
      bridge('onClickInternalLink', url);
      openUrl(url);
    }
  }

  /** Opens an absolute URL of the book: its spine item, at its fragment if it has one. */
  function openUrl(url) {
    var plain = withoutFragment(url);
    for (var i = 0; i < book.spine.length; i++) {
      if (book.spine[i].url === plain) {
        var hash = url.indexOf('#');
        openSpineItem(i, hash < 0 ? { page: 0 } : { elementId: decodeURIComponent(url.substring(hash + 1)) });
        return true;
      }
    }
    return false;
  }

  // ------------------------------------------------------------------ styles and settings

  function kebab(name) {
    return name.replace(/[A-Z]/g, function (c) { return '-' + c.toLowerCase(); });
  }

  function applyBookStyles() {
    var css = '';
    var page = '';
    settings.styles.forEach(function (style) {
      var declarations = style.declarations || {};
      var body = Object.keys(declarations).map(function (key) {
        return kebab(key) + ':' + declarations[key] + '!important';
      }).join(';');
      css += (style.selection || 'body') + '{' + body + '}';
      if (declarations.backgroundColor) page += 'background-color:' + declarations.backgroundColor + '!important;';
      if (declarations.color) page += 'color:' + declarations.color + '!important;';
    });
    setStyle('rdm-book-styles', (page ? 'html,body{' + page + '}' : '') + css);
  }

  // ------------------------------------------------------------------ highlights

  function wrapRange(range, id, type) {
    var doc = state.doc;
    var root = range.commonAncestorContainer;
    if (root.nodeType !== 1) root = root.parentNode;
    var nodes = [];
    var walker = doc.createTreeWalker(root, NodeFilter.SHOW_TEXT);
    var t;
    while ((t = walker.nextNode())) {
      if (t.length && range.intersectsNode(t)) nodes.push(t);
    }
    var parts = nodes.map(function (node) {
      return {
        node: node,
        start: node === range.startContainer ? range.startOffset : 0,
        end: node === range.endContainer ? range.endOffset : node.length
      };
    });
    parts.forEach(function (part) {
      var node = part.node;
      if (part.end <= part.start || !node.textContent.substring(part.start, part.end).trim()) return;
      if (part.start > 0) node = node.splitText(part.start);
      if (part.end - part.start < node.length) node.splitText(part.end - part.start);
      var span = doc.createElement('span');
      span.className = type;
      span.setAttribute('data-hl', id);
      node.parentNode.insertBefore(span, node);
      span.appendChild(node);
    });
  }

  function unwrap(id) {
    if (!state.doc) return;
    var spans = state.doc.querySelectorAll('[data-hl="' + String(id).replace(/"/g, '\\"') + '"]');
    Array.prototype.forEach.call(spans, function (span) {
      var parent = span.parentNode;
      while (span.firstChild) parent.insertBefore(span.firstChild, span);
      parent.removeChild(span);
      parent.normalize();
    });
  }

  function applyHighlight(h) {
    if (!state.doc || h.idref !== currentIdref()) return;
    if (state.doc.querySelector('[data-hl="' + String(h.id).replace(/"/g, '\\"') + '"]')) return;
    var range = rangeFromCfi(h.CFI);
    if (range) wrapRange(range, h.id, h.type);
  }

  function applyHighlights() {
    Object.keys(highlights).forEach(function (id) { applyHighlight(highlights[id]); });
  }

  function copy(h) {
    return h ? JSON.parse(JSON.stringify(h)) : undefined;
  }

  var highlightsPlugin = {
    getCurrentSelectionCfi: function () {
      var sel = state.win && state.win.getSelection();
      if (!sel || sel.rangeCount === 0 || sel.isCollapsed) return undefined;
      return { idref: currentIdref(), cfi: rangeCfi(sel.getRangeAt(0)) };
    },
    addSelectionHighlight: function (id, type) {
      var sel = state.win && state.win.getSelection();
      if (!sel || sel.rangeCount === 0 || sel.isCollapsed) return undefined;
      var range = sel.getRangeAt(0);
      var cfi = rangeCfi(range);
      var h = {
        id: String(id), type: type, idref: currentIdref(), CFI: cfi, selectedText: sel.toString(),
        startSelector: cfi.split(',')[0], endSelector: cfi
      };
      highlights[h.id] = h;
      wrapRange(range, h.id, type);
      sel.removeAllRanges();
      return copy(h);
    },
    addHighlight: function (spineIdRef, cfi, id, type) {
      var key = String(id);
      var h = highlights[key] || { id: key, idref: indexOfIdref(spineIdRef) >= 0 ? book.spine[indexOfIdref(spineIdRef)].idref : currentIdref(), selectedText: '' };
      h.type = type;
      if (String(cfi || '').indexOf(',') > 0) {
        h.CFI = cfi;
        h.startSelector = String(cfi).split(',')[0];
        h.endSelector = cfi;
      }
      highlights[key] = h;
      unwrap(key);
      applyHighlight(h);
      return copy(h);
    },
    getHighlight: function (id) {
      return copy(highlights[String(id)]);
    },
    updateAnnotation: function (id, type) {
      var h = highlights[String(id)];
      if (!h) return;
      h.type = type;
      if (state.doc) {
        Array.prototype.forEach.call(state.doc.querySelectorAll('[data-hl="' + String(id).replace(/"/g, '\\"') + '"]'),
          function (span) { span.className = type; });
      }
    },
    removeHighlight: function (id) {
      unwrap(id);
      delete highlights[String(id)];
    },
    removeHighlightsByType: function (type) {
      Object.keys(highlights).forEach(function (id) {
        if (highlights[id].type === type) highlightsPlugin.removeHighlight(id);
      });
    },
    redrawAnnotations: function () {
      applyHighlights();
    },
    removeAllListeners: function () {
      listeners = {};
    },
    on: function (event, callback) {
      (listeners[event] = listeners[event] || []).push(callback);
    }
  };

  // ------------------------------------------------------------------ the API the app calls

  function noop() {}

  window.ReadiumSDK = {
    reader: {
      plugins: { highlights: highlightsPlugin },
      setBookStyles: function (styles) {
        relayoutKeepingPlace(function () {
          settings.styles = Array.isArray(styles) ? styles : [];
          applyBookStyles();
        });
      },
      /** fontSize: a percentage, or the app's text size step (6..30, in tens of percent). */
      updateSettings: function (values) {
        values = values || {};
        relayoutKeepingPlace(function () {
          if (values.fontSize !== undefined) {
            var size = parseFloat(values.fontSize);
            if (size > 0) settings.fontSize = size <= 30 ? size * 10 : size;
          }
          if (values.columnMaxWidth !== undefined) {
            settings.columnMaxWidth = parseFloat(values.columnMaxWidth) || 0;
          }
        });
      },
      openPageIndex: function (page) {
        goToPage(parseInt(page, 10) || 0);
        reportPagination();
      },
      openSpineItemPage: function (idref, page) {
        var index = indexOfIdref(idref);
        if (index >= 0) openSpineItem(index, { page: parseInt(page, 10) || 0 });
      },
      openSpineItemElementId: function (idref, elementId) {
        var index = indexOfIdref(idref);
        if (index >= 0) openSpineItem(index, { elementId: elementId });
      },
      openSpineItemElementCfi: function (idref, cfi) {
        var index = indexOfIdref(idref);
        if (index >= 0) openSpineItem(index, { cfi: cfi });
      },
      openContentUrl: function (contentUrl) {
        if (!contentUrl) return;
        if (!openUrl(new URL(contentUrl, book.opfDir).href)) {
          var index = indexOfIdref(withoutFragment(contentUrl));
          if (index >= 0) openSpineItem(index, { page: 0 });
        }
      },
      // media overlays are not supported: the app is told so (isMediaAvailable(false))
      playMediaOverlay: noop,
      toggleMediaOverlay: noop,
      pauseMediaOverlay: noop,
      previousMediaOverlay: noop,
      nextMediaOverlay: noop,
      escapeMediaOverlay: noop,
      ttsEndedMediaOverlay: noop
    }
  };

  window.scrollToNextPage = function () {
    if (state.page < state.pageCount - 1) {
      goToPage(state.page + 1);
      reportPagination();
    } else if (state.index < book.spine.length - 1) {
      openSpineItem(state.index + 1, { page: 0 });
    }
  };

  window.scrollToPrevPage = function () {
    if (state.page > 0) {
      goToPage(state.page - 1);
      reportPagination();
    } else if (state.index > 0) {
      openSpineItem(state.index - 1, { last: true });
    }
  };

  window.openPageByPercent = function (percent) {
    goToPage(Math.floor((Number(percent) || 0) / 100 * state.pageCount));
    reportPagination();
  };

  /** Read aloud speaks from the first element on, so the list begins at the page's first visible block. */
  window.notifyReaderElements = function () {
    var elements = readerElements(), first = 0;
    while (first < elements.length && !elements[first].isVisible) first++;
    bridge('providerReadiumElements', JSON.stringify(first < elements.length ? elements.slice(first) : elements));
  };

  window.searchAllVisiblesElements = function () {
    var visible = readerElements().filter(function (e) { return e.isVisible; });
    bridge('providerReadiumElements', JSON.stringify(visible));
    return visible;
  };

  window.enableScrollSelectionCSS = function () {
    if (state.doc) state.doc.documentElement.classList.add('rdm-selecting');
  };

  window.disableScrollSelectionCSS = function () {
    if (state.doc) state.doc.documentElement.classList.remove('rdm-selecting');
  };

  /** Links are handled as they are clicked (see onDocumentClick); kept for the app's call. */
  window.handleInternalLink = noop;

  var resizeTimer = null;
  window.addEventListener('resize', function () {
    clearTimeout(resizeTimer);
    resizeTimer = setTimeout(function () { relayoutKeepingPlace(); }, delay);
  });

  bridge('eventReadiumIsReady');
  openBook();
})();
