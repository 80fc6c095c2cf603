#!/usr/bin/env python3
"""Compiles every file of src/main/java (with stubs/android, R and the view bindings) and reports
what still fails, with the count of errors and failing files per part of ../shared/PARTS.md.

  build/compile_all.py [--build-dir DIR] [--part NAME] [--file SUBSTRING] [--land]

--part / --file print the errors of those files. --land drops the failing files and compiles
again until the rest compiles cleanly, then writes that set to build/compile-list.txt.
"""
import argparse, collections, glob, os, re, shutil, subprocess, sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
java_root = os.path.join(base, 'src', 'main', 'java')


def parts():
    folders = {}
    path = os.path.join(base, '..', 'shared', 'PARTS.md')
    if os.path.exists(path):
        name = None
        for line in open(path, encoding='utf-8'):
            if line.startswith('## '):
                name = line[3:].strip()
            elif line.startswith('Folders:') and name:
                for folder in line[len('Folders:'):].split():
                    folders[folder.rstrip('/')] = name
    return folders


def part_of(rel, folders):
    folder = os.path.dirname(rel)
    return folders.get(folder, '(none)')


def prepare(build):
    cp_file = os.path.join(build, 'cp.txt')
    subprocess.run(['mvn', '-q', '-B', '-Dbuild.dir=' + build, '-Dbindings=all', 'generate-sources', 'dependency:build-classpath',
                    '-Dmdep.outputFile=' + cp_file], cwd=base, check=True)
    return os.path.join(build, 'classes') + os.pathsep + open(cp_file).read().strip()


def generated(build):
    extra = []
    for folder in (os.path.join(base, 'stubs', 'android'), os.path.join(build, 'generated-sources', 'r'),
                   os.path.join(build, 'generated-sources', 'binding')):
        extra += glob.glob(os.path.join(folder, '**', '*.java'), recursive=True)
    return extra


def compile_set(build, classpath, files):
    out = os.path.join(build, 'all-classes')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    args_file = os.path.join(build, 'javac-args.txt')
    with open(args_file, 'w') as f:
        f.write('\n'.join('"%s"' % p for p in files))
    result = subprocess.run(['javac', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW',
                             '-d', out, '-cp', classpath, '@' + args_file], capture_output=True, text=True)
    errors = collections.defaultdict(list)
    for match in re.finditer(r'^(/[^\n:]+\.java):(\d+): error: ([^\n]*)\n(?:[^\n]*\n[^\n]*\n  symbol: +([^\n]*))?',
                             result.stderr, re.M):
        errors[match.group(1)].append('%s:%s: %s%s' % (os.path.relpath(match.group(1), base), match.group(2),
                                                       match.group(3), ' (%s)' % match.group(4) if match.group(4) else ''))
    if result.returncode and not errors:
        sys.exit(result.stderr[-5000:])
    return errors


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--build-dir', default=os.path.join(base, 'target'))
    parser.add_argument('--part')
    parser.add_argument('--file')
    parser.add_argument('--land', action='store_true')
    args = parser.parse_args()
    build = os.path.abspath(args.build_dir)
    folders = parts()
    classpath = prepare(build)
    files = sorted(glob.glob(os.path.join(java_root, '**', '*.java'), recursive=True))
    errors = compile_set(build, classpath, files + generated(build))
    counts, failing, totals = collections.Counter(), collections.Counter(), collections.Counter()
    for path in files:
        rel = os.path.relpath(path, java_root)
        part = part_of(rel, folders)
        totals[part] += 1
        if path in errors:
            counts[part] += len(errors[path])
            failing[part] += 1
    outside = [p for p in errors if not p.startswith(java_root)]
    print('%-12s %8s %8s %8s' % ('part', 'files', 'failing', 'errors'))
    for part in sorted(totals):
        print('%-12s %8d %8d %8d' % (part, totals[part], failing[part], counts[part]))
    print('%-12s %8d %8d %8d' % ('all', len(files), sum(failing.values()), sum(counts.values())))
    for path in outside:
        print('\n'.join(errors[path]))
    for path in sorted(errors):
        rel = os.path.relpath(path, java_root)
        if (args.part and part_of(rel, folders) == args.part) or (args.file and args.file in path):
            print('\n'.join(errors[path]))
    if args.land:
        kept = [p for p in files + generated(build) if p not in errors]
        while True:
            again = compile_set(build, classpath, kept)
            if not again:
                break
            kept = [p for p in kept if p not in again]
        with open(os.path.join(base, 'build', 'compile-list.txt'), 'w') as f:
            kept = [os.path.relpath(p, java_root) for p in kept if p.startswith(java_root)]
            f.write(''.join(p + '\n' for p in kept))
        print('landed: %d of %d files compile together' % (len(kept), len(files)))


if __name__ == '__main__':
    main()
