#!/usr/bin/env python3
"""Android resource step of the Maven build (generate-sources).

Unpacks the AARs that Maven copied, puts their classes on the class path, turns the layouts into
view binding classes (as Android's build does, <layout><data class=".."/> naming a custom class),
and links all resources with Debian's aapt v1, which writes R.java for the app and each library
and the resource apk that Robolectric reads.
A binding whose views name a project class that the compile list leaves out is not written
(its users stay out too), unless a third argument "all" asks for every binding.
Usage: android_resources.py BASEDIR BUILDDIR [all]
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
APP_PACKAGE = 'com.apuntmedia.somapunt'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
VIEW_PACKAGE = {'View', 'ViewGroup', 'ViewStub', 'TextureView', 'SurfaceView'}

base = os.path.abspath(sys.argv[1])
target = os.path.abspath(sys.argv[2])
gen = os.path.join(target, 'generated-sources')


def unpack_aars(folder, classes):
    """Unzips each AAR; its classes go to CLASSES. Returns (res folders, manifest packages)."""
    res, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, folder, '*.aar'))):
        out = os.path.join(target, 'aar', os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
        if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
            for values in glob.glob(os.path.join(out, 'res', 'values*', '*.xml')):
                with open(values, encoding='utf-8') as f:
                    text = f.read()
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                if fixed != text:
                    with open(values, 'w', encoding='utf-8') as f:
                        f.write(fixed)
            res.append(os.path.join(out, 'res'))
            packages.append(ET.parse(os.path.join(out, 'AndroidManifest.xml')).getroot().get('package'))
    return res, packages


def camel(name, upper):
    parts = [p for p in re.split(r'[_.]', name) if p]
    text = ''.join(p[:1].upper() + p[1:] for p in parts)
    return text if upper else text[:1].lower() + text[1:]


def view_type(element, bindings):
    tag = element.tag
    if tag == 'include':
        return bindings.get(element.get('layout', '').split('/')[-1])
    if tag == 'view':
        tag = element.get('class')
    if tag == 'fragment' or tag is None:
        return None
    if '.' in tag:
        return tag
    if tag in VIEW_PACKAGE:
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + tag


def binding_class(name, root):
    data = root.find('data') if root.tag == 'layout' else None
    custom = data.get('class') if data is not None else None
    if custom:
        return APP_PACKAGE + custom if custom.startswith('.') else (
            custom if '.' in custom else APP_PACKAGE + '.databinding.' + custom)
    return APP_PACKAGE + '.databinding.' + camel(name, True) + 'Binding'


def write_binding(full, root, bindings, out):
    package, cls = full.rsplit('.', 1)
    fields = []
    for element in root.iter():
        ident = element.get(ANDROID + 'id', '')
        if re.match(r'@\+?id/', ident) and element is not root or (element is root and ident):
            kind = view_type(element, bindings)
            if kind:
                fields.append((camel(ident.split('/')[-1], False), kind, ident.split('/')[-1], element))
    merge = root.tag == 'merge'
    root_type = 'android.view.View' if merge else view_type(root, bindings)
    lines = ['// Generated from the layouts by build/android_resources.py. Do not edit.',
             'package %s;' % package, '',
             'public final class %s {' % cls,
             '  private final %s rootView;' % root_type]
    seen = set()
    fields = [f for f in fields if not (f[0] in seen or seen.add(f[0]))]
    for name, kind, _, _ in fields:
        lines.append('  public final %s %s;' % (kind, name))
    lines += ['', '  private %s(%s rootView%s) {' % (cls, root_type, ''.join(', %s %s' % (k, n) for n, k, _, _ in fields)),
              '    this.rootView = rootView;']
    lines += ['    this.%s = %s;' % (n, n) for n, _, _, _ in fields]
    lines += ['  }', '', '  public %s getRoot() {' % root_type, '    return rootView;', '  }', '']
    layout = '%s.R.layout.%s' % (APP_PACKAGE, out)
    if merge:
        lines += ['  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {' % cls,
                  '    inflater.inflate(%s, parent);' % layout, '    return bind(parent);', '  }', '']
    else:
        lines += ['  public static %s inflate(android.view.LayoutInflater inflater) {' % cls,
                  '    return inflate(inflater, null, false);', '  }', '',
                  '  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {' % cls,
                  '    android.view.View root = inflater.inflate(%s, parent, false);' % layout,
                  '    if (attachToParent) {', '      parent.addView(root);', '    }', '    return bind(root);', '  }', '']
    lines += ['  public static %s bind(android.view.View rootView) {' % cls]
    args = []
    for name, kind, ident, element in fields:
        find = 'rootView.findViewById(%s.R.id.%s)' % (APP_PACKAGE, ident)
        if element is root:
            lines.append('    %s %s = (%s) rootView;' % (kind, name, kind))
        elif element.tag == 'include':
            lines.append('    %s %s = %s.bind(%s);' % (kind, name, kind, find))
        else:
            lines.append('    %s %s = (%s) %s;' % (kind, name, kind, find))
        args.append(name)
    lines.append('    return new %s((%s) rootView%s);' % (cls, root_type, ''.join(', ' + a for a in args)))
    lines += ['  }', '}', '']
    path = os.path.join(gen, 'binding', *package.split('.'), cls + '.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines))


def available(bindings, trees):
    """The bindings whose view classes are all in the build: framework and library classes, stubs
    and the files of the compile list."""
    if sys.argv[3:] == ['all']:
        return set(bindings)
    with open(os.path.join(base, 'build', 'compile-list.txt')) as f:
        listed = {line.strip()[:-5].replace('/', '.') for line in f if line.strip()}

    def built(kind):
        path = kind.replace('.', os.sep)
        return (kind.startswith('android.') or kind in listed
                or os.path.exists(os.path.join(target, 'classes', path + '.class'))
                or os.path.exists(os.path.join(base, 'stubs', 'android', path + '.java')))

    ok = set(bindings)
    changed = True
    while changed:
        changed = False
        for name in list(ok):
            for element in trees[name][1].iter():
                include = element.get('layout', '').split('/')[-1] if element.tag == 'include' else None
                kind = None if include is not None else view_type(element, bindings)
                if (kind and not built(kind)) or (include in bindings and include not in ok):
                    ok.discard(name)
                    changed = True
                    break
    return ok


def layouts():
    """Copies src/main/res to target/res without the <layout> wrappers; writes the bindings."""
    src, res = os.path.join(base, 'src', 'main', 'res'), os.path.join(target, 'res')
    shutil.rmtree(res, ignore_errors=True)
    shutil.rmtree(os.path.join(gen, 'binding'), ignore_errors=True)
    if os.path.isdir(src):
        shutil.copytree(src, res)
    ET.register_namespace('android', ANDROID[1:-1])
    ET.register_namespace('app', 'http://schemas.android.com/apk/res-auto')
    ET.register_namespace('tools', 'http://schemas.android.com/tools')
    trees = {}
    for path in sorted(glob.glob(os.path.join(res, 'layout', '*.xml'))):
        tree = ET.parse(path)
        name = os.path.basename(path)[:-4]
        root = tree.getroot()
        full = binding_class(name, root)
        if root.tag == 'layout':
            root = [c for c in root if c.tag != 'data'][0]
            ET.ElementTree(root).write(path, encoding='utf-8', xml_declaration=True)
        trees[name] = (full, root)
    bindings = {name: full for name, (full, _) in trees.items()}
    for name in available(bindings, trees):
        write_binding(trees[name][0], trees[name][1], bindings, name)
    return res


def main():
    classes = os.path.join(target, 'classes')
    res, packages = unpack_aars('aars', classes)
    unpack_aars('aars-test', os.path.join(target, 'test-classes'))
    app_res = layouts()
    r_dir = os.path.join(gen, 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
               '-S', app_res]
    for folder in res:
        command += ['-S', folder]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    command += ['--extra-packages', ':'.join(sorted(set(packages))), '-J', r_dir,
                '-F', os.path.join(target, 'resources.ap_')]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode:
        sys.exit('aapt failed:\n' + result.stderr[-20000:])


if __name__ == '__main__':
    main()
